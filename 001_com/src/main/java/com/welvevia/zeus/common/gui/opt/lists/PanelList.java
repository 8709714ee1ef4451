/*
 * List of view numbers held in PanelHolder wrappers. Each one shows as one-based text, so panel 0
 * reads "View 1", while getSelectedPanel returns the zero-based number.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.oas.WelveviaList;

import javax.swing.DefaultListModel;

public class PanelList extends WelveviaList {
    private DefaultListModel listModel = new DefaultListModel();

    public PanelList() {
        setModel(listModel);

    }

    public void clearElements() {
        listModel.clear();
    }

    public void addElement(int panelNum) {
        listModel.addElement(new PanelHolder(panelNum));
    }

    /**
     * Returns -1 when no row is selected.
     */
    public int getSelectedPanel() {
        int selectedPanel = -1;
        if (getSelectedIndex() >= 0) {
            PanelHolder panelHolder = (PanelHolder) getSelectedValue();
            selectedPanel = panelHolder.getPanelNum();
        }
        return selectedPanel;
    }

    private static class PanelHolder {
        private int panelNum;

        public PanelHolder(int panelNum) {
            this.panelNum = panelNum;
        }

        public int getPanelNum() {
            return panelNum;
        }

        public String toString() {

            return "View " + (panelNum + 1);
        }
    }
}
