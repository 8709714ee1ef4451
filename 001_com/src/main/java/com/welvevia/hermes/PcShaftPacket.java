/*
 * Control event with type 6 carrying a caller-supplied value; bank is 0 when it is omitted.
 */
package com.welvevia.hermes;

public class PcShaftPacket extends ButtonPacket
{
    private final static char TYPE = 6;

    public PcShaftPacket(short value, int buttonID, int bank, char panelIdent)
    {
        super(value, buttonID, bank, panelIdent, TYPE);
    }

    public PcShaftPacket(short value, int buttonID, char panelIdent)
    {
        super(value, buttonID, 0, panelIdent, TYPE);
    }
}
