/*
 * Control event with type 1 whose value is the caller's amount rather than a fixed press or
 * release; bank is 0 when it is omitted.
 */
package com.welvevia.hermes;

public class KnobRotatedPacket extends ButtonPacket
{
    private final static char TYPE = 1;

    public KnobRotatedPacket(short value, int buttonID, int bank, char panelIdent)
    {
        super(value, buttonID, bank, panelIdent, TYPE);
    }

    public KnobRotatedPacket(short value, int buttonID, char panelIdent)
    {
        super(value, buttonID, 0, panelIdent, TYPE);
    }
}
