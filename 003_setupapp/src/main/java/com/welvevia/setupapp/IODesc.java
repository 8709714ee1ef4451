/*
 * Describes one audio port: its location (rack, card, port), its signal type, its default and user
 * labels, and an association that marks it as a mono or stereo left or right half. The
 * three-argument constructor derives location, labels and association from a card and port number
 * according to a type string. autoAssociate resets the association from port parity, and the views
 * read it through getAssociation and getStereo.
 */
package com.welvevia.setupapp;

import com.welvevia.system.audio.common.cards.AbstractCard;
import com.welvevia.system.audio.common.cards.SignalType;

public class IODesc implements ConsoleConstants
{
    protected String defaultLabel="";
    protected String userLabel="";
    protected String description="";
    protected int rack;
    protected int card;
    protected int port;
    protected SignalType type;
    /**
     * Stays NO_ASSOC unless a constructor or setter assigns one.
     */
    protected int association=NO_ASSOC;
    protected AbstractCard audioCard;

    public IODesc()
    {
        rack=0;
        card=0;
        port=0;
        type = new SignalType("",0);
    }

    public IODesc
    (
        int rack,
        int card,
        int port,
        SignalType type,
        int association,
        String defaultLabel,
        String userLabel,
        String desc
    )
    {
        this.rack=rack;
        this.card=card;
        this.port=port;
        this.type=type;
        this.association=association;
        this.defaultLabel=defaultLabel;
        this.userLabel=userLabel;
        description = desc;
    }

    public String getDescription()
    {
       return description;
    }

    public void setDescription(String desc)
    {
        description = desc;
    }

    public IODesc(int firstCard, int firstPort, String firstType)
    {    
        type = new SignalType(firstType,0);
        if(firstType.equals("Digital"))
        {
            rack=1;
            card=firstCard;
            port=firstPort;
            type= SignalType.DIGITAL;
        }

        else if(firstType.equals("Mic/Line") || firstType.equals("Line"))
        {
            // Card numbers from 10 on map to racks from 2 on, with 16 ports per card. For example,
            // firstPort 17 gives card 2, port 1, and firstPort 32 gives card 2, port 16.
            rack=firstCard-10+2;
            card = ((firstPort-1)/16)+1;

            if(firstPort%16==0)
            {
                port=16;
            }
            else
            {
                port = firstPort % 16;
            }

            if(firstType.equals("Mic/Line"))
            {
                type=SignalType.MIC_LINE;
            }

            else
            {
                type=SignalType.LINE;
            }

        }

        else if (firstType.equals("MADI"))
        {
            rack = firstCard-10+2;

            // MADI has 64 ports per card, so firstPort 70 gives card 2, port 6, with a type named
            // "Madi port 2".
            if(firstPort<=64)
            {
                card=1;
                port=firstPort;
            }
            else
            {
                card=2;
                port=firstPort-64;
            }
            type=new SignalType("Madi port " + card, SignalType.MADI.getIntValue());

        }

        else if(firstType.equals("GBit"))
        {
            rack = firstCard-10+2;
            card=1;
            port = firstPort;
            association=NO_ASSOC;
        }

        if(firstType.equals("GBit"))
        {
            defaultLabel="";
            userLabel=defaultLabel;
            type = SignalType.GBIT;
        }

        else if(!firstType.equals("Empty"))
        {
            defaultLabel="";
            // Builds "CC-" from a two-digit card number.
            if(firstCard<10)
            {
                defaultLabel+="0";
            }
            defaultLabel+=""+firstCard;

            defaultLabel+="-";

            // Odd and even neighbours share a number. With card 11, port 5 gives "11-03" as a left
            // half, and port 6 gives the user label "11-03" with the default label "11-03+" as a
            // right half.
            if(firstPort<19)
            {
                defaultLabel+="0";
            }

            if(firstPort%2==1)
            {
                defaultLabel += (firstPort/2+1);
                userLabel=defaultLabel;
                association=PAIR_LEFT;
            }

            else
            {
                defaultLabel += firstPort/2;
                userLabel=defaultLabel;
                defaultLabel += "+";
                association = PAIR_RIGHT;
            }
        }
        else
        {
            // "Empty" ports get blank labels and keep the default NO_ASSOC.
            defaultLabel="";
            userLabel="";
            type = new SignalType(firstType,0);
        }
    }

    public void setLocation(int rack, int card, int port)
    {
        this.rack = rack;
        this.card = card;
        this.port = port;
    }

    public void setRack(int rack)
    {
        this.rack=rack;
    }

    public void setCard(int card)
    {
        this.card=card;
    }

    public void setPort(int port)
    {
        this.port=port;
    }

    public void setDefaultLabel(String defaultLabel)
    {
       this.defaultLabel=defaultLabel;
    }

     public void setType(SignalType type)
    {
        this.type=type;
    }

    public int getRack(){ return rack; }
    public int getCard(){ return card; }
    public int getPort(){ return port; }

    public SignalType getType(){ return type;}

    public AbstractCard getAudioCard()
    {
        return audioCard;
    }

    public String getDefaultLabel(){ return defaultLabel; }
    public String getUserLabel(){ return userLabel; }
    public void setUserLabel(String s){ userLabel=s;;}
    public int getAssociation(){ return association; }

    public boolean getStereo()
    {
        if(association != PAIR_LEFT && association != PAIR_RIGHT)
        {
            return false;
        }
        return true;
    }

    /**
     * Same naming as the insert view's number column. A left half of a pair at port 5 reads
     * "3L+3R".
     */
    public String getPortName()
    {
        String name="";

        if(association == PAIR_LEFT)//stereo
        {
            int portText = port / 2 + 1;
            name+=portText+"L+"+portText+"R";
        }

        else if(association == MONO_LEFT) //left half
        {
            name+=(port / 2 + 1)+"L";
        }

        else //right half
        {
            name+=(port / 2 + 1)+"R";
        }

        return name;
    }

    public void setAssociation(int assoc)
    {
        association = assoc;
    }

    /**
     * Odd ports become left halves and even ports right halves; STEREO gives the pair values and
     * any other option the mono values. For example, port 4 with STEREO gives PAIR_RIGHT.
     */
    public void autoAssociate(int option) //0 for default, 1 for mono
    {
        if(option == STEREO)
        {
            if(port%2 == 1)
            {
                association=PAIR_LEFT;
            }

            else
            {
                association=PAIR_RIGHT;
            }
        }

        else
        {
            if(port%2 == 1)
            {
                association = MONO_LEFT;
            }

            else
            {
                association = MONO_RIGHT;
            }
        }
    }

    /**
     * Compares only the int values, so a type built as "Madi port 2" with MADI's value still
     * counts as MADI.
     */
    public boolean isMADI()
    {
        return type.getIntValue()==SignalType.MADI.getIntValue();
    }

    public boolean isGBit()
    {
        return type.getIntValue()==SignalType.GBIT.getIntValue();
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer("IODesc - ");
        str.append("defaultLabel: ");
        str.append(defaultLabel);
        str.append(" userLabel: " + userLabel);
        str.append(" rack: " + rack);
        str.append(" card: " + card);
        str.append(" port: " + port);
        str.append(" type: " + type);
        str.append(" association: " + association);
        return str.toString();
    }
    
}
