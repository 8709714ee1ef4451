/*
 * Release counterpart of ButtonPressPacket that sends value 0; unlike the press class, it has no
 * constructor taking both a bank and a type.
 */
package com.welvevia.hermes;

public class ButtonReleasePacket extends ButtonPacket
{
    private final static short VALUE = 0;

    public ButtonReleasePacket(int button, char panelIdent)
    {
        super(VALUE, button, panelIdent);
    }

    public ButtonReleasePacket(int button, int bank, char panelIdent)
    {
        super(VALUE, button, bank, panelIdent);
    }

    public ButtonReleasePacket(int button, char panelIdent, char type)
    {
        super(VALUE, button, panelIdent, type);
    }
}
