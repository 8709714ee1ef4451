package com.welvevia.zeus.common.gui.tech;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Two file views side by side. A subclass sets lhsPanel and rhsPanel to the views for its file
 * type and then calls jbInit.
 */
public class CompareView extends JPanel {
    protected SingleView lhsPanel;
    protected SingleView rhsPanel;
    private JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    protected void jbInit() {
        setLayout(new BorderLayout());
        // lhsPanel and rhsPanel must be set before this call.
        splitPane.setLeftComponent(lhsPanel);
        splitPane.setRightComponent(rhsPanel);
        // Extra width on resize is shared equally between the two sides.
        splitPane.setResizeWeight(0.5);
        add(splitPane, BorderLayout.CENTER);
    }

    public void setFiles(File lhsFile, File rhsFile) {
        lhsPanel.setFile(lhsFile);
        rhsPanel.setFile(rhsFile);
    }

    /**
     * Splits the width equally; it needs the view to be laid out, so it is called once shown.
     */
    public void initDividerPosition() {
        splitPane.setDividerLocation(0.5);
    }
}
