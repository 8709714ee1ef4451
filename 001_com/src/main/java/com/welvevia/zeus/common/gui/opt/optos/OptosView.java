/*
 * Top-level opto page: the source and target views sit side by side above a row holding the lock
 * button, a PatchPanel and a FlashFileView. Building is lazy: the first activate runs init, which
 * initialises the model, hands it to both child views, builds the layout and creates an
 * OptosController tied to this page and both views. Later activations skip straight to activating
 * the children and the console's auto fade model. The lock button sends each selected source that
 * has a target to the model, and lockingEnabled decides when the button can be clicked.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.opt.optos.OptosSource;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class OptosView
	extends JPanel implements Activateable, Lockable
{

	public static final String CARDNAME = "optosCard";

	/**
	 * Guards init so the model init, layout and controller are created once per instance, however
	 * often activate is called.
	 */
	private boolean init = false;

	private OptosTargetView optosTargetView = new OptosTargetView();
	private OptosSourceView optosSourceView = new OptosSourceView();

	private JPanel buttonPanel = new JPanel();
	private PatchPanel patchPanel = new PatchPanel();
	private PushButton lockButton = new PushButton();
	private FlashFileView flashFileView = new FlashFileView();

	private OptosModel optosModel;

	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel topPanel = new JPanel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JPanel fillerPanel = new JPanel();
	private JPanel lockBtnPanel = new JPanel(new GridBagLayout());

	public OptosView(OptosModel optosModel)
	{
		this.optosModel = optosModel;
	}

	/**
	 * Enable
	 */
	public void activate()
	{
		// Initialise the view, and activate the model.
		init();
		optosSourceView.activate();
		optosModel.activateModel();
		optosTargetView.activate();
		ConsoleState.getConsoleState().activateAutoFadeModel();

		// validTarget is false here, so right after activation the lock button is disabled in
		// every tech mode until lockingEnabled is called again with true.
		lockingEnabled(ConsoleState.getConsoleState().getTechModeModel().getTechMode(), false);
	}
	/**
	 * Shutdown
	 */
	public void deactivate()
	{
		optosSourceView.deactivate();
		optosTargetView.deactivate();
		optosModel.deactivateModel();
		ConsoleState.getConsoleState().deactivateAutoFadeModel();
	}

	/**
	 * init the view
	 */
	private void init()
	{
		if (init)
		{
		    return;
		}

		init = true;

		// The model is initialised before the views get it, and both setModel calls come before
		// jbInit because the target view's initialise reads its model.
		optosModel.init();

		optosSourceView.setModel(optosModel);
		optosTargetView.setModel(optosModel);

		jbInit();

		// The controller is created last, once both views have a model and their components built;
		// no reference to it is kept here.
		new OptosController(this, optosTargetView,
		        optosSourceView);
	}

	public PatchPanel getPatchPanel()
	{
		return patchPanel;
	}

	public void jbInit()
	{
		this.setLayout(new GridBagLayout());
		JLabel lockLbl = new JLabel("Opto Locking");
		lockLbl.setHorizontalAlignment(SwingConstants.CENTER);

		lockBtnPanel.setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());


        lockButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                lockButton_actionPerformed(e);
            }
        });

		topPanel.setLayout(gridBagLayout1);
		// Target goes in column 1 and source in column 0 of topPanel; equal weights make them
		// share the width.
		topPanel.add(optosTargetView,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
						,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		topPanel.add(optosSourceView,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
						,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

		// Filler panel to move buttons to right of page
		this.add(fillerPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));


		buttonPanel.setLayout(borderLayout1);
		this.add(buttonPanel,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		buttonPanel.add(patchPanel, BorderLayout.CENTER);
		buttonPanel.add(lockBtnPanel, BorderLayout.WEST);
		lockBtnPanel.add(lockButton,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		lockBtnPanel.add(lockLbl,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		this.add(flashFileView,
				new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// topPanel spans all three columns of row 0 and is the only child with vertical weight, so
		// it takes the spare height above the button row.
		this.add(topPanel,
				new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// The children build their own contents after they have been placed in the layout.
		optosTargetView.jbInit();
		optosSourceView.jbInit();
		flashFileView.jbInit();

	}

	public void setFlashFileModel(FlashFileModel model)
	{
	    flashFileView.setFlashFileModel(model);
	}

	/**
	 * Button clicked.
	 * @param e -  action event.
	 */
	void lockButton_actionPerformed(ActionEvent e)
	{
		// Selected rows are view indices. getRealRowForOpto maps each one to a port ID, while the
		// source object is read from the view's list at that same view index.
		int sourceRows[] = optosSourceView.getSelectedRows();
		if (sourceRows.length > 0)
		{
			int portID = -1;
			OptosSource src = null;

			List sourceList = optosSourceView.getOptoListFromView();
			for(int i=0; i< sourceRows.length; i++)
			{
				portID = optosSourceView.getRealRowForOpto(sourceRows[i], sourceList);
				src = (OptosSource)sourceList.get(sourceRows[i]);

				// Sources without a target are skipped; with no selection the method does nothing.
				if (src.getTarget() != null)
				{
				    // One model call per qualifying row, passing the mapped port ID with its
				    // source.
				    optosModel.setOptoLocked(portID, src);
				}
			}
		}
	}

	public void lockingEnabled(TechMode mode, boolean validTarget)
    {
        // Enabled only when the mode is not FE_USER_MODE and validTarget is true; either condition
        // failing disables the button.
        lockButton.setEnabled(!mode.equals(TechMode.FE_USER_MODE) &&
        		validTarget);

        if (lockButton.isEnabled())
        {
        	// The label style shows the state: blue text when enabled, grey and smaller (size 2)
        	// when disabled.
        	lockButton.setText("<html><font face=\"Dialog\">" +
        			"<font color=#1818FF><center>Toggle<P>Lock");
        }
        else
        {
        	lockButton.setText("<html><font face=\"Dialog\" size=\"2\">" +
        			"<font color=#C4C4C4><center>Toggle<P>Lock");
        }
    }

    public boolean isLockable()
    {
        return true;
    }

    public ViewProvider getViewProvider()
    {
    	// Always the shared singleton provider.
    	return OptosViewProvider.instance;
    }

	public void modelDeactivate()
	{
		// Model deactivation runs the same steps as deactivate.
		deactivate();
	}

}
