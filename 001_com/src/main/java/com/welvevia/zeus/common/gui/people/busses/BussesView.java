/*
 * Builds the busses card from a mains panel, a groups panel and an aux panel. It turns the busses
 * model and the busses output model on and off as activate and deactivate are called. The panels
 * and the layout are created only on the first activate call, so before that call the card is
 * empty and the panel fields are null. The lock and clear buttons are built disabled, inside a
 * button panel that is hidden.
 */
package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.zeus.common.gui.button.LockButton;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The busses card: mains, groups and aux panels. The lock/clear button panel is built but kept hidden.
 */

public class BussesView extends JPanel implements Activateable{

	/**
	 * Resource bundle for translatable strings
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");

	
	/**
	 * Busses card name
	 */
	public static final String CARDNAME = res.getString("bussesCard");

	
	/**
	 * Null until the first activate call builds them; the mains panel comes from BussesFactory
	 * rather than from a constructor here.
	 */
	private MainsPanel mainsPanel;
	private GroupsPanel groupsPanel;
    private AuxPanel auxPanel;
	private JPanel buttonPanel = new JPanel();
	private LockButton lockButton = new LockButton();
	private ActionButton clearButton = new ActionButton();
	private FlowLayout flowLayout1 = new FlowLayout();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JPanel notePanel = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JLabel noteLabel = new JLabel();
	private JPanel topPanel = new JPanel();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * Set by the first activate, so later calls skip panel creation and do not add a second set of
     * children to this panel.
     */
    private boolean init = false;


	@Override
	public void activate() {
		//Tell the model its open, and can send update packets.
		BussesModel.getBussesModel().setActive(true);
		// Both models are switched on before the init check, so every activation re-enables
		// updates, not just the first one.
		ConsoleState.getConsoleState().getBussesOutputModel().setActive(true);

		// the panels are built only on the first activation
		if (init){
			return;
		}

		init = true;
        auxPanel = new AuxPanel();
        mainsPanel = BussesFactory.getMainsPanel();
        groupsPanel = new GroupsPanel();
        // jbInit must run after the three panels exist, because it adds them to the layout.
        jbInit();
	}

	@Override
	public void deactivate() {
		// tell the models the view is hidden.
		BussesModel.getBussesModel().setActive(false);
		ConsoleState.getConsoleState().getBussesOutputModel().setActive(false);
	}

	private void jbInit() {
		this.setLayout(gridBagLayout1);
		clearButton.setText(res.getString("CLEAR"));
		clearButton.setFont(new java.awt.Font("Dialog", 1, 12));
		clearButton.setEnabled(false);
		buttonPanel.setLayout(flowLayout1);
		notePanel.setLayout(borderLayout1);
		noteLabel.setHorizontalAlignment(SwingConstants.LEFT);
		noteLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		noteLabel.setText(res.getString("_html_Note_when"));
		topPanel.setLayout(gridBagLayout2);
		topPanel.add(mainsPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
						,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		topPanel.add(groupsPanel,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The top row spans two columns with zero weight, so extra space goes to the aux row
		// below, which has weight 1.0 in both directions.
		this.add(topPanel,             new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.add(auxPanel,               new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.add(notePanel,              new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		this.add(buttonPanel,                  new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		clearButton.setPreferredSize(new Dimension(95, 40));
		lockButton.setEnabled(false);
		buttonPanel.add(lockButton, null);
		buttonPanel.add(clearButton, null);
		notePanel.add(noteLabel, BorderLayout.CENTER);

		// The panel is hidden after it is filled, so the lock and clear buttons exist and can be
		// fetched through the getters but are not shown.
		buttonPanel.setVisible(false);

	}

	/**
	 * The button exists from construction, before activate, but the first activation is what
	 * places it in the view.
	 */
	public LockButton getLockButton() {
		return lockButton;
	}


	public ActionButton getClearButton() {
		return clearButton;
	}



}
