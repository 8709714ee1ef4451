/*
 * Shows the surround, stereo, mono and M/S bar colour sets side by side, with a caption under
 * each. The model constructor builds the four pictures from the model's colour lists.
 * rearrangeBars and coloursChanged then redraw them; rearrangeBars also asks the surround picture
 * to rearrange its colours. With the no-argument constructor, the three ColPicture pictures have
 * no list and draw nothing.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColPicturePanel extends JPanel {

    /**
     * Placeholders for the no-argument constructor. The model constructor replaces them before
     * jbInit adds them, so only the replacements end up in the panel.
     */
    private SurrColPicture surrColPicture = new SurrColPicture();
    private ColPicture stereoColPicture = new ColPicture();
    private ColPicture monoColPictures = new ColPicture();
    private ColPicture msColPictures = new ColPicture();
    private JLabel monoLabel = new JLabel();
    private JLabel stLabel = new JLabel();
    private JLabel surrLabel = new JLabel();
    private JLabel msLabel = new JLabel();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    public ColPicturePanel() {
        jbInit();
    }

    public ColPicturePanel(MeterModel meterModel) {
        // These assignments must come before jbInit, which adds whatever the fields hold at that
        // moment. Reordering would leave the placeholder pictures on screen.
        surrColPicture = new SurrColPicture(meterModel.getMeterColours().getSurroundColours(), meterModel);
        stereoColPicture = new ColPicture(meterModel.getMeterColours().getStereoColours());
        monoColPictures = new ColPicture(meterModel.getMeterColours().getMonoColours());
        msColPictures = new ColPicture(meterModel.getMeterColours().getMSColours());
        jbInit();
    }

    private void jbInit() {
        this.setLayout(gridBagLayout3);
        monoLabel.setText("Mono/Mono Alt");
        stLabel.setText("Stereo");
        surrLabel.setText("Surround");
        msLabel.setText("M/S");
        // Row 0 holds the four pictures in columns 0 to 3, each with equal horizontal weight.
        // Surround and stereo also carry vertical weight, which gives row 0 the spare height.
        this.add(surrColPicture,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(stereoColPicture,
                 new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(monoColPictures,
                 new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 2), 0, 0));
        this.add(msColPictures,
                 new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 2), 0, 0));
        // Row 1 holds the captions under their pictures, anchored to the bottom and stretched
        // across the cell. They have no vertical weight, so they keep their preferred height.
        this.add(surrLabel,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.SOUTH,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 5, 1, 0), 0, 0));
        this.add(stLabel,
                 new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.SOUTH,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 5, 1, 0), 0, 0));
        this.add(monoLabel,
                 new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.SOUTH,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 1, 2), 0, 0));
        this.add(msLabel,
                 new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.SOUTH,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 1, 2), 0, 0));
    }

	/**
	 * For a change of bar order: only the surround picture is told to rearrange, and the other
	 * three just repaint.
	 */
	public void rearrangeBars() {
		surrColPicture.rearrangeColours();
		stereoColPicture.repaint();
		monoColPictures.repaint();
		msColPictures.repaint();
	}

	/**
	 * For a change of colours with the order unchanged: every picture repaints from its stored
	 * list.
	 */
	public void coloursChanged() {
		surrColPicture.repaint();
		stereoColPicture.repaint();
		monoColPictures.repaint();
		msColPictures.repaint();
	}
}
