/*
 * Serialises a panel control event as the body of a protocol 1 packet made of five 16-bit fields:
 * panel identifier, control type, bank, control ID and value, in that order. Every constructor
 * chains to the five-argument one, which stores all the fields. Subclasses pin either the value or
 * the type.
 */
package com.welvevia.hermes;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class ButtonPacket extends OutgoingPacket
{
    public final static char DESK_BTN_TYPE = 0;
    public final static char PC_BTN_TYPE = 7;
    /**
     * This initializer is always overwritten, since every constructor ends in the five-argument
     * one, which assigns type.
     */
    private char type = DESK_BTN_TYPE;

    private short value;
    private char panelIdent;
    private int buttonID;
    private int bank;

    public ButtonPacket(short value, int buttonID, char panelIdent)
    {
        this(value, buttonID, 0, panelIdent);
    }

    public ButtonPacket(short value, int buttonID, char panelIdent, char type)
    {
        this(value, buttonID, 0, panelIdent, type);
    }

    public ButtonPacket(short value, int buttonID, int bank, char panelIdent)
    {
        this(value, buttonID, bank, panelIdent, DESK_BTN_TYPE);
    }

    public ButtonPacket(short value, int buttonID, int bank, char panelIdent, char type)
    {
        this.value = value;
        this.panelIdent = panelIdent;
        this.buttonID = buttonID;
        this.bank = bank;
        this.type = type;
    }

    public final int getProtocolID()
    {
        return 1;
    }

    public final void siphonData(DataOutput dos) throws IOException
    {
        // writeShort keeps only the low 16 bits, so a buttonID or bank of 70000 goes out as 4464;
        // the body is always ten bytes.
        dos.writeShort(panelIdent);
        dos.writeShort(type);
        dos.writeShort(bank);
        dos.writeShort(buttonID);
        dos.writeShort(value);
    }

    public String toString()
    {

        ToStringBuilder builder = new ToStringBuilder(this);

        builder.append("panelIdent", panelIdent);
        builder.append("type", type);
        builder.append("bank", bank);
        builder.append("buttonID", buttonID);
        builder.append("value", value);

        return builder.toString();
    }
}
