/*
 * Channel EQ form of EqDynPanel: it adds control buttons in channel mode and settings panels for
 * the LF, LMF, HMF and HF bands. Each settings panel is registered in the inherited panelMap under
 * its own coefficient and shares the inherited gridPanelListener.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.gui.Activateable;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

public class EqChanPanel extends EqDynPanel implements Activateable {
    private BaseSettingsPanel lfPanel;
    private BaseSettingsPanel hfPanel;
    private boolean secondMonitor;

    public EqChanPanel(GraphType graphType, EqModel eqModel, boolean secondMonitor) {
        super(graphType, eqModel, secondMonitor);
        // CHAN_PANEL_MODE is passed along with every button packet these buttons send.
        eqCtrlBtns = new EqCtrlBtns(graphType, eqModel, EqModel.PanelModes.CHAN_PANEL_MODE);

        lmfPanel = new QSettingsPanel(CoeffTypes.LMF, graphType, eqModel, gridPanelListener);
        panelMap.put(lmfPanel.getCoeff(), lmfPanel);
        hmfPanel = new QSettingsPanel(CoeffTypes.HMF, graphType, eqModel, gridPanelListener);
        panelMap.put(hmfPanel.getCoeff(), hmfPanel);
        lfPanel = new PassSettingsPanel(CoeffTypes.LF, graphType, eqModel, gridPanelListener);
        panelMap.put(lfPanel.getCoeff(), lfPanel);
        hfPanel = new PassSettingsPanel(CoeffTypes.HF, graphType, eqModel, gridPanelListener);
        panelMap.put(hfPanel.getCoeff(), hfPanel);
    }

    @Override
    protected void createSinglePanel() {
        singlePanel.add(lfFilterPanel, null);
        singlePanel.add(hfFilterPanel, null);
        singlePanel.add(lfPanel, null);
        singlePanel.add(lmfPanel, null);
        singlePanel.add(hmfPanel, null);
        singlePanel.add(hfPanel, null);
    }


}
