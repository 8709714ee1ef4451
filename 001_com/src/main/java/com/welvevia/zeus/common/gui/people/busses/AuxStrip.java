/*
 * Builds one row of MAX_AUXES WidthButtons, one per aux-pair column, each given the id baseId +
 * index * inc. Columns at or past numVisible are hidden but kept, so the row keeps the same width
 * as the other rows in AuxPanel. updateAux selects or clears the button at a zero-based position.
 */
package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.data.MiscValues;

import java.awt.Color;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AuxStrip extends JPanel
{
    static ResourceBundle res = java.util.ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    private GridLayout panelLayout = new GridLayout();
    private int numVisible;

    public AuxStrip(int baseId, int inc, int numVisible)
    {
        this(baseId, inc, false, numVisible);
    }

    public AuxStrip(int baseId, int inc, boolean msg, int numVisible)
    {
        // Stored before jbInit because createMessage reads it while the buttons are built.
        this.numVisible = numVisible;
        jbInit(baseId, inc, msg);
    }

    private void jbInit(int baseId, int inc, boolean msg)
    {
        int numAuxes = MiscValues.MAX_AUXES;

        panelLayout.setColumns(numAuxes);
        panelLayout.setHgap(5);
        panelLayout.setVgap(5);
        this.setLayout(panelLayout);

        for (int index = 0; index < numAuxes; index++)
        {
            WidthButton cb;
            if (msg)
            {
                cb = new WidthButton(baseId + (index * inc), 2, createMessage(index), DeskColours.LILAC);
            }
            else
            {
                cb = new WidthButton(baseId + (index * inc), DeskColours.LILAC);
            }
            cb.setBorder(BorderFactory.createLineBorder(Color.black));
            this.add(cb);

            if (index >= numVisible)
            {
                cb.setVisible(false);
            }
        }
    }

    /**
     * With numVisible 4 and index 0, the pattern gets 1 and 5, the same numbers AuxPanel shows for
     * that pair's two auxes.
     */
    private String createMessage(int index)
    {
        Integer auxNum = new Integer(index + 1);
        Integer secondAux = new Integer(index + 1 + numVisible);
        Object[] msgArgs = {auxNum, secondAux};
        return MessageFormat.format(res.getString("Warning_Auxes_0_1"), msgArgs);
    }

    public void updateAux(int id, boolean value)
    {
        // id is the zero-based child position; it must be below MAX_AUXES, or getComponent throws
        // ArrayIndexOutOfBoundsException.
        WidthButton cb = (WidthButton)getComponent(id);
        cb.setSelected(value);

    }
}
