/*
 * Abstract panel that shows three rows of mains width buttons, one button per main, under a row of
 * labels supplied by a subclass, and keeps them in step with the busses model. A subclass provides
 * the strips and the labels. The constructor registers a model listener, seeds every strip from
 * each main's data and then lays out the rows. A MAINS_UPDATED event carries the MainData itself,
 * and its main ID picks the button to set in each strip.
 */
package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.busses.MainData;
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
import javax.swing.border.TitledBorder;

public abstract class MainsPanel extends JPanel {

	/**
	 * Resource bundle for translatable strings
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");

	
	private JLabel stereoLabel;
	private JLabel stereoSurrLabel;
	private JLabel surroundLabel;
	protected JPanel labelPanel = new JPanel();
	private GridLayout labelLayout = new GridLayout();
	/**
	 * createStrips must assign all three, because initStrips adds them to the list and updateMains
	 * calls each one.
	 */
	protected MainsStrip stereoStrip, stereoSurrStrip, surroundStrip;

	private EventListener modelListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure, Object source) {
			if (event == BussesModel.MAINS_UPDATED) {
				// Unlike in the groups panel, the closure here is the MainData object, not an
				// index.
				updateMains((MainData) closure);
			}
		}
	};


	private TitledBorder mainsBorder;
	private GridBagLayout mainsLayout = new GridBagLayout();
	private List strips = new ArrayList(4);

	public MainsPanel() {
		BussesModel model = BussesModel.getBussesModel();
		model.addListener(modelListener);
		initStrips();
		// createStrips and setMainsLabels run inside this constructor, before a subclass's own
		// field initialisers, so they must not rely on subclass fields.
		jbInit();
	}

	/**
	 * Runs after labelPanel's grid is set to one column per main, so labels added there fill those
	 * columns in the order they are added.
	 */
	protected abstract void setMainsLabels();

	protected abstract void createStrips();

	public List getMainsPanels() {
		return strips;
	}

	private void updateMains(MainData data) {
		// The main ID is used as the button position in each strip, so it must be below the main
		// count that the strips were built with.
		stereoStrip.updateSelection(data.getMainID(), data.isStereo());
		stereoSurrStrip.updateSelection(data.getMainID(), data.isStereoSurr());
		surroundStrip.updateSelection(data.getMainID(), data.isSurround());
	}

	private void jbInit() {
		mainsBorder = BorderFactory.createTitledBorder(res.getString("mains"));
		this.setBorder(mainsBorder);
		this.setLayout(mainsLayout);
		stereoLabel = new JLabel();
		stereoSurrLabel = new JLabel();
		surroundLabel = new JLabel();

		stereoLabel.setText(res.getString("stereoOnly"));
		stereoSurrLabel.setText(res.getString("stereoSurrEnabled"));
		surroundLabel.setText(res.getString("stereoSurr"));
		labelPanel.setLayout(labelLayout);
		labelLayout.setColumns(BussesModel.getBussesModel().getNumMains());
		labelLayout.setHgap(5);
		labelLayout.setVgap(5);
		setMainsLabels();
		this.add(stereoLabel,     new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		this.add(stereoSurrLabel,   new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		this.add(surroundLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

		this.add(labelPanel,  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		this.add(stereoStrip,        new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		this.add(stereoSurrStrip,      new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		this.add(surroundStrip,    new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

	}

	private void initStrips() {
		createStrips();
		strips.add(stereoStrip);
		strips.add(stereoSurrStrip);
		strips.add(surroundStrip);

		// Seeding reads each main by index, so the strips show the current state before any event
		// arrives.
		int num = BussesModel.getBussesModel().getNumMains();
		for (int id = 0; id < num; id ++) {
			updateMains(BussesModel.getBussesModel().getMain(id));
		}
	}
}
