/*
 * Panel that lays children out with GridBagLayout through addComponent overloads. Each builds a
 * GridBagConstraints from the given grid position and span plus the panel's current anchor and
 * fill. The shorter overloads default the insets to zero and the weights to 0.0. setFill and
 * setAnchor affect only components added after them.
 */
package com.welvevia.gui.oas;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class JGBPanel extends JPanel {

    private final GridBagLayout gbLayout = new GridBagLayout();


    private int fill = GridBagConstraints.NONE;
    private int anchor = GridBagConstraints.CENTER;
    private double weightX = 0.0;
    private double weightY = 0.0;

    /**
     * Installs the layout lazily on the first add and replaces any layout that is not a
     * GridBagLayout. A GridBagLayout the caller set is kept.
     */
    private void checkLayout() {
        if (!(this.getLayout() instanceof GridBagLayout)) {
            this.setLayout(gbLayout);
        }
    }

    public void addComponent(Component comp, int gridX, int gridY, int gridWidth, int gridHeight, Insets insets, double weightX, double weightY) {
        checkLayout();
        // Internal padding, ipadx and ipady, is always zero.
        this.add(comp, new GridBagConstraints(gridX, gridY, gridWidth, gridHeight, weightX, weightY, anchor, fill, insets, 0, 0));
    }

    public void addComponent(Component comp, int gridX, int gridY, int gridWidth, int gridHeight) {
        // Passes through the insets overload, which in turn sets both weights to 0.0.
        addComponent(comp,gridX,gridY,gridWidth,gridHeight,new Insets(0,0,0,0));
    }

    public void addComponent(Component comp, int gridX, int gridY, int gridWidth, int gridHeight, double weightX, double weightY) {
        addComponent(comp,gridX,gridY,gridWidth,gridHeight,new Insets(0,0,0,0),weightX,weightY);
    }

    public void addComponent(Component comp, int gridX, int gridY, int gridWidth, int gridHeight, Insets insets) {
        addComponent(comp,gridX,gridY,gridWidth,gridHeight,insets,0.0,0.0);
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }
}
