/*
 * Read-only view of a pass-type EQ band that adds a curve icon and a Q label to the base settings
 * column. redrawGraph, called from BaseSettingsPanel.updateData, writes the gain and frequency
 * text and picks the icon for a wide bell, narrow bell or shelf. It shows Q on Alpha desks, lets a
 * filter icon override the curve icon and brings the disabled marker in line with the data.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.system.kind.DeskType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqBand;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class DynPassSettingsPanel
    extends BaseSettingsPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    private JLabel descLabel = new JLabel();
    private JLabel qTF = new JLabel();
   

    public DynPassSettingsPanel(CoeffTypes coeff, GraphType graphType, EqModel model,
    		MouseListener panelListener) {
        super(coeff,graphType, model, panelListener);
        // Both classes have a private jbInit, so the base constructor builds its own layout first
        // and this call only adds the extra labels to it.
        jbInit();
    }


	private void jbInit() {
		// Starting icon named by the coefficient; redrawGraph replaces it.
		descLabel.setIcon(ImageMgr.getImageIcon(getCoeff().getOption1()));
		settingsPanel.add(descLabel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		// Row 2 places the Q text between the disabled marker and the frequency.
		settingsPanel.add(qTF, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
	}


	void redrawGraph(EqData eqData) {
		EqBand eqBand = eqData.getEqBand(getCoeff());
		gainTF.setText(getLevelDisplay(eqBand.getLevel()));
		freqTF.setText(getFreqDisplay(eqBand.getFreq()));

		if (eqData.isWideBell(getCoeff())) {
			descLabel.setIcon(ImageMgr.getImageIcon("bell"));
			
			
			// On other desk types the Q label keeps whatever text it already had.
			if (DeskType.isAlpha()) {
				qTF.setText(eqBand.getQ() + " Q");
			}
		} else if (eqData.isNarrowBell(getCoeff())) {
			descLabel.setIcon(ImageMgr
					.getImageIcon("narrowBell"));
			if (DeskType.isAlpha()) {
				qTF.setText(eqBand.getQ() + " Q");
			}
		} else {
			if (getCoeff() == CoeffTypes.LMF) {
				descLabel.setIcon(ImageMgr.getImageIcon("shelfL"));
			} else {
				descLabel.setIcon(ImageMgr.getImageIcon("shelfR"));
			}
			qTF.setText(" ");
		}
		// Checked after the curve choice, so a filter's icon wins while the Q text set above is
		// kept.
		if (eqData.isFilter(getCoeff())) {
			if (getCoeff() == CoeffTypes.LMF) {
				descLabel.setIcon(ImageMgr.getImageIcon("lfShelf"));
			} else {
				descLabel.setIcon(ImageMgr.getImageIcon("hfShelf"));
			}
		}

		// setDisabled is called only on a change, since the base version rewrites its label on
		// every call.
		if (disable != eqData.isEQDisabled()) {
			setDisabled(eqData.isEQDisabled());
		}
	}

}
