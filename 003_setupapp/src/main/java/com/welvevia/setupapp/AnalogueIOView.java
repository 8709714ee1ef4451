package com.welvevia.setupapp;

/**
 * Table model that lists the analogue (Mic/Line and Line) ports of racks 2 - 10, one row per
 * stereo pair.
 */
public class AnalogueIOView extends DefaultIOView implements ConsoleConstants
{
    public AnalogueIOView(IODoc doc, PortsInterface portsPanel, int use)
    {
        super(portsPanel);
        ioDoc = doc;
        ports = doc.getDescs();
        io = use;

        // 0 = inputs, 1 = outputs, anything else = inserts
        if (io == INPUTS)
        {
            columnNames = inputColNames;
        }
        else if (io == OUTPUTS)
        {
            columnNames = outputColNames;
        }
        else
        {
            columnNames = insertColNames;
        }

        for (int i = 0; i < ports.length; i++)
        {
            int type = ports[i].getType().getIntValue();
            // The second port of a stereo pair gets no row of its own.
            if ((type == MIC_LINE || type == LINE) && ports[i].getRack() <= 10
                && ports[i].getAssociation() != PAIR_RIGHT)
            {
                data.add(i);
            }
        }
    }
}
