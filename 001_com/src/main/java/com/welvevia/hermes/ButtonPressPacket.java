/*
 * Button event whose value is fixed at 1, marking a press; callers choose the button, the panel
 * and optionally the bank and type, with bank 0 and the desk type where these are omitted.
 */
package com.welvevia.hermes;

public class ButtonPressPacket extends ButtonPacket
{
    private final static short VALUE = 1;

    public ButtonPressPacket(int button, char panelIdent)
    {
        super(VALUE, button, panelIdent);
    }

    public ButtonPressPacket(int button, int bank, char panelIdent)
    {
        super(VALUE, button, bank, panelIdent);
    }

    public ButtonPressPacket(int button, int bank, char panelIdent, char type)
    {
        super(VALUE, button, bank, panelIdent, type);
    }

    public ButtonPressPacket(int buttonID, char panelIdent, char type)
    {
        super(VALUE, buttonID, panelIdent, type);
    }
}
