/*
 * Builds the input/output screen from a fader info strip on top, a surround panel, a horizontal
 * divider, and then input and output panels split by a vertical divider, all sharing one
 * InputOutputModel. The constructor only stores the model and the monitor flag. createPanel must
 * run before activate or deactivate, because both use the fader info panel it creates. Activation
 * starts the model and registers the info panel's listeners, and deactivation undoes both.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.zeus.common.gui.panels.DeskPanelFaderView;
import com.welvevia.zeus.common.gui.panels.DisplayFaderInfoPanel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

public class InputOutputView extends WelveviaPanel implements Lockable {
    private static final Logger logger = Logger.getLogger(InputOutputView.class);
    public static final String CARDNAME = "inputOutputCard";
    private InputOutputModel model;
    private BaseMsgHandler msgHandler;
	private DisplayFaderInfoPanel displayFaderInfoPanel;
	private InputOutputSurrPan surPan;
	private InputOutputInputPanel inputOutputInputPanel;
	private InputOutputOutputPanel inputOutputOutputPanel;
	private boolean secondMonitor;

	
	 public InputOutputView(InputOutputModel model, boolean secondMonitor) {
	      this.model = model;
	      this.secondMonitor = secondMonitor;
	  }

    public void updateValues() {
    }

    /**
     * Must be called before activate or deactivate, because it creates displayFaderInfoPanel,
     * which they use.
     */
    public void createPanel() {
        jbInit();
    }

    private void jbInit(){
        this.setLayout(new GridBagLayout());
        displayFaderInfoPanel = new DisplayFaderInfoPanel(secondMonitor);
        surPan = InputOutputFactory.getInputOutputSurrPan(model);
        inputOutputInputPanel = new InputOutputInputPanel(model);
        inputOutputOutputPanel = new InputOutputOutputPanel(model);
		// Also switches on the mains panel of the shared fader view while this screen is being
		// built.
		DeskPanelFaderView.getDeskPanelFaderView().getFaderPanel().showMainsPanel(true);

		HorizontalLine hLine = new HorizontalLine();
		hLine.setBackground(Color.black);
		hLine.setForeground(Color.black);

		VerticalLine vLine = new VerticalLine();
		vLine.setBackground(Color.black);
		vLine.setForeground(Color.black);

        // Row 0 is the info strip, row 1 the surround panel across three columns, row 2 the
        // horizontal line, and row 3 the input panel, vertical line and output panel in columns 0
        // to 2.
        this.add(displayFaderInfoPanel, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.add(surPan, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
		        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));

		this.add(hLine, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
		             ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 65, 0, 65), 0, 0));

        // The negative top and left insets pull the input panel up and left, so it overlaps its
        // neighbouring cells.
        this.add(inputOutputInputPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(-15, -30, 0, 30), 0, 0));
        this.add(vLine, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
		           ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(30, -25, 30, 15), 0, 0));
        this.add(inputOutputOutputPanel, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, -40, 0, 0), 0, 0));


    }

    public void activate() {
        super.activate();
        model.activateModel();
		displayFaderInfoPanel.addListeners();
		displayFaderInfoPanel.activate();
    }

    /**
     * Works through the info panel in the reverse order of activate: it deactivates the panel
     * first, then removes its listeners.
     */
    public void deactivate() {
        super.deactivate();
        model.deactivateModel();
		displayFaderInfoPanel.deactivate();
		displayFaderInfoPanel.removeListeners();
    }

    public boolean isLockable() {
		return true;
    }

    public ViewProvider getViewProvider() {
        return InputOutputViewProvider.instance;
    }

	/**
	 * Closes the view by the same path as deactivate, so the model is deactivated too.
	 */
	public void modelDeactivate() {
		deactivate();
	}



}
