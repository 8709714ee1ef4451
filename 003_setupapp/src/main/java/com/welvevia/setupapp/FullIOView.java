/*
 * Shows every port of the doc as its own row, including the right halves of pairs, with column
 * names chosen by ops as in the other IO views.
 */
package com.welvevia.setupapp;

public class FullIOView extends DefaultIOView implements ConsoleConstants
{
    public FullIOView(IODoc doc, PortsInterface portsPanel, int ops)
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
            data.add(i);
        }

    }
}
