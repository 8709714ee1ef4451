/*
 * Shows the cue direction page: an input and an output ExternalIOPanel side by side, both fed by
 * one CueDirModel that holds them as listeners. Building waits for the first activate, which lays
 * out the panels and gives each its list view and association table model. It then attaches a
 * CueDirController. activate and deactivate also switch the model's active flag on and off.
 */
package com.welvevia.zeus.common.gui.opt.cuedir;

import com.welvevia.gui.Activateable;
import com.welvevia.zeus.common.gui.io.InputsListView;
import com.welvevia.zeus.common.gui.io.OutputsListView;
import com.welvevia.zeus.common.gui.io.StereoLVModelNoMO;
import com.welvevia.zeus.common.gui.io.StereoLVOutputsModelNoMO;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.cuedir.CueDirModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class CueDirView extends JPanel implements Activateable {

	/**
	 * Strings and the card name come from the OptRes bundle; a missing key throws
	 * MissingResourceException when the class is initialised.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

	public static final String CARDNAME = CueDirView.res.getString("cueDirCard");

	/**
	 * The input panel gets the inputs stereo model class and the output panel the outputs one.
	 */
	private ExternalIOPanel inputPanel = new ExternalIOPanel(CueDirView.res.getString("cueDirInput"), StereoLVModelNoMO.class);
	private ExternalIOPanel outputPanel = new ExternalIOPanel(CueDirView.res.getString("cueDirOutput"), StereoLVOutputsModelNoMO.class);

    private boolean init = false;

    private CueDirModel cueDirModel;

	private CueDirView() {
		this(new BaseMsgHandler("opt"));
	}

	public CueDirView(BaseMsgHandler msgHandler) {
		// The panels are registered as listeners at construction, so they are already listening
		// before the first activate builds them.
		cueDirModel = new CueDirModel(msgHandler);
		cueDirModel.addListener(inputPanel);
		cueDirModel.addListener(outputPanel);
	}

	public void jbInit() {

        this.setLayout(new GridBagLayout());

        inputPanel.setLayout(new GridBagLayout());

        this.add(inputPanel,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH, new Insets(0, 0, 5, 1), 0, 0));

        outputPanel.setLayout(new GridBagLayout());

        this.add(outputPanel,
                 new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                                        GridBagConstraints.BOTH, new Insets(0, 1, 5, 0), 0, 0));
    }

    /**
     * Order matters: layout and each panel's list view and table model come first, and the
     * controller comes last because its constructor takes the panels' tables and patch panels
     * once.
     */
    private void init() {
        if (init) {
            return;
        }
        init = true;
        jbInit();
        inputPanel.setIOListView("Input", new InputsListView());
        inputPanel.setTableModel(new InputExternalIOTableModel(cueDirModel), "Input Associations");
        outputPanel.setIOListView("Output", new OutputsListView());
        outputPanel.setTableModel(new OutputExternalIOTableModel(cueDirModel), "Output Associations");
        inputPanel.jbInit();
        outputPanel.jbInit();

        // The controller is not stored; the listeners it adds to the panels keep it reachable.
        new CueDirController(cueDirModel, inputPanel, outputPanel);

    }

	public void activate() {
        // The model is made active before the panels are built and activated.
        cueDirModel.setActive(true);
        init();
		inputPanel.activate();
		outputPanel.activate();

	}

	public void deactivate() {
        // Mirrors activate: the model is made inactive first, then both panels are deactivated.
        cueDirModel.setActive(false);
		inputPanel.deactivate();
		outputPanel.deactivate();

	}
}
