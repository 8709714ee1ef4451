/*
 * Lists only the ports whose type reads as digital, one row per port, with the right half of a
 * pair folded into its left half's row. The column names follow the ops value: inputs, outputs, or
 * the insert columns for any other value.
 */
package com.welvevia.setupapp;

import com.welvevia.system.audio.common.cards.SignalType;

public class DigitalIOView extends DefaultIOView implements ConsoleConstants
{
    public DigitalIOView(IODoc doc, PortsInterface portsPanel, int ops)
    {
        super(portsPanel);
        ioDoc = doc;
        ports = doc.getDescs();
        io = ops;

        if(io== INPUTS)
        {
            columnNames = inputColNames;
        }

        else if(io == OUTPUTS)
        {
            columnNames = outputColNames;
        }

        else
        {
            columnNames = insertColNames;
        }

        for(int i=0; i<ports.length; i++)
        {
            // The type is matched by its string form, so both a SignalType and a plain String are
            // compared against DIGITAL's name.
            Object obj = ports[i].getType();
            String id="";
            if(obj instanceof SignalType)
            {
                id = ((SignalType)obj).toString();
            }
            else if(obj instanceof String)
            {
                id = (String)obj;
            }
            if(id.equals(SignalType.DIGITAL.toString()))
            {
                int assoc = ports[i].getAssociation();
                // The right half of a pair gets no row of its own.
                if(assoc!=PAIR_RIGHT)
                {
                    data.add(i);
                }
            }
        }

    }
}
