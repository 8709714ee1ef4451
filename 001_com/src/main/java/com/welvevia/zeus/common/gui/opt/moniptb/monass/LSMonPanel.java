/*
 * LS variant of MonPanel: places the panel from MonitorFactory.getMonLSPanel in the centre and
 * passes selection queries and MSB updates straight to it.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class LSMonPanel extends MonPanel {
    private AbstractMonitorPanel monitorButtonPanel;

    public LSMonPanel(MonitorModel monitorModel) {
        super(monitorModel);
    }

    protected void initMonitorPanel(JPanel monitorPanel, MonitorModel monitorModel) {
        monitorButtonPanel = MonitorFactory.getMonLSPanel(monitorModel);
        monitorPanel.add(monitorButtonPanel, BorderLayout.CENTER);
        
    }

    /**
     * Both delegates need initMonitorPanel to have run first, since it is the only place
     * monitorButtonPanel is set.
     */
    protected MonitorButton getSelectedButton() {
        return monitorButtonPanel.getSelectedButton();
    }


    protected void msbUpdated(Msb msb) {
        monitorButtonPanel.updateButton(msb);
    }
}
