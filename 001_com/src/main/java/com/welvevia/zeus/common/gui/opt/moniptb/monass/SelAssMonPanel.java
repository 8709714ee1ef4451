/*
 * Extends MonPanel with a SelAssMonPanelView as its button grid, a file-state header and a Change
 * Bank Label button. jbInit places the header in the grid row the base leaves empty, and adds the
 * label button beside Allocate in the shared button panel. The three abstract hooks delegate to
 * the view that initMonitorPanel creates.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.zeus.common.gui.file.FileStatePanel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class SelAssMonPanel extends MonPanel {

    private SelAssMonPanelView monitorButtonPanel;
    private FileStatePanel fileStatePanel;
    private ActionButton changeLabelBtn = new ActionButton();
    private BtnLabelDialog labelDiag;

    public SelAssMonPanel(MonitorModel monitorModel) {
        super(monitorModel);
    }

    void jbInit(){
        super.jbInit();
        fileStatePanel = new FileStatePanel(monitorModel,
                "Monitor Config being viewed/edited",
                "Active Monitor Config");

        // Added once here, since the base class runs jbInit only on the first activate.
        monitorModel.addListener(fileStatePanel.getListener());
        changeLabelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeLabelBtn_actionPerformed(e);
            }
        });
        add(fileStatePanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 10, 5, 0), 0, 0));
        buttonPanel.add(changeLabelBtn, null);
        changeLabelBtn.setText(
                "<html><center>Change<p>Bank Label");
    }

    protected void initMonitorPanel(JPanel monitorPanel, MonitorModel aModel) {
        monitorButtonPanel = new SelAssMonPanelView(aModel);

        monitorPanel.add( monitorButtonPanel,BorderLayout.CENTER);
    }

    protected void msbUpdated(Msb msb) {
        monitorButtonPanel.msbUpdated(msb);
    }

    protected MonitorButton getSelectedButton(){
        return monitorButtonPanel.getSelectedButton();
    }

    /**
     * Only buttons 226 to 233 react; others, such as 225 or 234, are ignored. The stored function,
     * width id and label A are kept, labels B and C come from the dialog and the fourth label is
     * cleared. The dialog is disposed after each use, so each press builds a new one.
     */
    private void changeLabelBtn_actionPerformed(ActionEvent e) {
        PanelButton btn = monitorButtonPanel.getSelectedBankBtn();
        if (btn == null) {
            return;
        }

        int btnId = btn.getButtonID();
        // only the bank buttons carry editable labels
        if (btnId >= 226 &&
            btnId <= 233) {

            Msb msb = monitorModel.getMSB(btnId);
            if (labelDiag == null) {
                labelDiag = new BtnLabelDialog();
            }
            labelDiag.setVisible(true, msb);
            if (labelDiag.isOK()) {
                monitorModel.setMSBValues(
                        btnId, msb.getFunction(),
                        msb.getWidth().getId(),
                        msb.getLabelA(),
                        labelDiag.getLabelB(),
                        labelDiag.getLabelC(),
                        "");
            }

            labelDiag.dispose();
            labelDiag = null;
        }
    }


}
