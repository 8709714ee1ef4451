/*
 * Shows three rows of buttons, for mono, stereo and surround, with one button per group, under a
 * row of group numbers, and keeps the buttons in step with the busses model. The constructor
 * registers a listener, builds the three strips and seeds them from the model's group data, then
 * lays everything out. Each GROUP_UPDATED event carries a group index, which updateGroup uses to
 * reread that group and set the matching button in all three strips.
 */
package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class GroupsPanel extends JPanel {

	/**
	 * Resource bundle for translatable strings
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");

	
	private JLabel monoLabel;
	private JLabel stereoLabel;
	private JLabel surroundLabel;
	protected JPanel labelPanel = new JPanel();
	private GridLayout labelLayout = new GridLayout();
	/**
	 * Created by createStrips with offsets 0, 1 and 2, which are added to each group's base id.
	 */
	protected GroupStrip monoStrip, stereoStrip, surroundStrip;

	/**
	 * Expects the event closure to be an Integer group index, which is also the button position in
	 * each strip.
	 */
	private EventListener modelListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure, Object source) {
			if (event == BussesModel.GROUP_UPDATED) {
				updateGroup(((Integer) closure).intValue());
			}
		}
	};


	private TitledBorder groupBorder;
	private GridBagLayout groupLayout = new GridBagLayout();
	/**
	 * Holds the strips in mono, stereo, surround order, as returned by getPanels.
	 */
	private List strips = new ArrayList(3);

	/**
	 * Constructor.
	 */
	public GroupsPanel() {
		BussesModel model = BussesModel.getBussesModel();
		model.addListener(modelListener);
		// initStrips calls the overridable createStrips from inside this constructor, before any
		// subclass field initialisers run, so an override must not depend on subclass fields.
		initStrips();
		jbInit();
	}

	/**
	 * Creates the mono, stereo, and surround strips.
	 */
	protected void createStrips() {
		// Button ids come from GroupStrip: for a group whose base ID is 40, the stereo button gets
		// 16 + 40 + 1 = 57.
		monoStrip = new GroupStrip(0);
		stereoStrip = new GroupStrip(1);
		surroundStrip = new GroupStrip(2);
	}

	protected void setGroupsLabel() {
		// Numbers run from 1 to the group count, one label for each grid column set up in jbInit.
		for (int index = 1; index <= BussesModel.getBussesModel().getNumGroups(); index++) {
			JLabel label = new JLabel();
			label.setFont(new java.awt.Font("Dialog", 1, 14));
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setHorizontalTextPosition(SwingConstants.CENTER);
			label.setText(String.valueOf(index));
			labelPanel.add(label);
		}
	}

	/**
	 * Returns the mono, stereo and surround strips.
	 * @return the strips.
	 */
	public List getPanels() {
		// Returns the list field itself, so a caller's changes affect this panel's list.
		return strips;
	}

	protected void updateGroup(int id) {
		GroupData data = BussesModel.getBussesModel().getGroupData(id);
		// The id indexes each strip's components, so it must be below the group count that each
		// strip was built with.
		monoStrip.updateSelection(id, data.isMono());
		stereoStrip.updateSelection(id, data.isStereo());
		surroundStrip.updateSelection(id, data.isSurround());
	}

	private void jbInit() {
		groupBorder = BorderFactory.createTitledBorder(res.getString("Groups"));
		this.setBorder(groupBorder);
		this.setLayout(groupLayout);
		stereoLabel = new JLabel();
		monoLabel = new JLabel();
		surroundLabel = new JLabel();

		stereoLabel.setText(res.getString("htmlStereo"));
		monoLabel.setText(res.getString("Mono"));
		surroundLabel.setText(res.getString("Surround"));
		labelPanel.setLayout(labelLayout);
		// The column count and 5-pixel gaps match each strip's own grid, so the numbers line up
		// with the group buttons below them.
		labelLayout.setColumns(BussesModel.getBussesModel().getNumGroups());
		labelLayout.setHgap(5);
		labelLayout.setVgap(5);
		setGroupsLabel();
		this.add(monoLabel,   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(stereoLabel,    new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(surroundLabel,  new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.add(labelPanel,  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(monoStrip,   new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(stereoStrip,    new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(surroundStrip,  new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void initStrips() {
		createStrips();
		strips.add(monoStrip);
		strips.add(stereoStrip);
		strips.add(surroundStrip);

		// Seeding every group here shows the model's current widths before any update event
		// arrives.
		int num = getNumCB();
		for (int id = 0; id < num; id ++) {
			updateGroup(id);
		}
	}

	protected int getNumCB() {
		return BussesModel.getBussesModel().getNumGroups();
	}
}
