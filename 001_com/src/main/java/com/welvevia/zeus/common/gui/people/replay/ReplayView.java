/*
 * Lays out the replay view. One ReplayModel is created here and shared by the table and the replay
 * active button. The table sits in the centre, with the multi-cell add and remove buttons and the
 * replay button below it and a channel filter panel to the east. Selections made through the
 * multi-cell panel go through ReplayCellSelection to the table model. activate() and deactivate()
 * pass through to the table and the button, and only then does the view receive model events.
 */
package com.welvevia.zeus.common.gui.people.replay;

import com.welvevia.gui.Activateable;
import com.welvevia.zeus.common.gui.io.ChannelOnlyView;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.gui.table.MultiCellSelectionPanel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.people.replay.ReplayModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * This class lays out the Replay view.
 * It loads the table into the scroll pane and places the buttons
 * and the filter panel around it.
 */
public class ReplayView extends JPanel implements Activateable {

	/** Card name for this view */
	public static final String CARDNAME = "replayCard";

	private ReplayModel replayModel;

	private ReplayTable replayTableScroll;

	private ReplayActiveButton replayButton;

	public ReplayView(BaseMsgHandler msgHandler) {
		// The table and the replay button both use this one model, so their requests reach the
		// desk through the same message handler.
		replayModel = new ReplayModel(msgHandler);
		replayTableScroll = new ReplayTable(replayModel);

		jbInit();
	}

	private void jbInit() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);

		JTable table = replayTableScroll.getTable();

		// The same size is used for the multi-cell selection buttons and the replay active button,
		// so they line up in the bottom row.
		Dimension btnSize = new Dimension(80, 55);

		// Add the buttons to this selection panel.
		// note it includes all of the renderers from the replay table.
		MultiCellSelectionPanel multiPanel =
			new MultiCellSelectionPanel(
				table,
				new ReplayCellSelection(),
				replayTableScroll.getRenderers());

		multiPanel.setSelectText("<html><center>Add<p>To<p>Replay</html>");
		multiPanel.setDeSelectText("<html><center>Remove<p>From<p>Replay</html>");
		multiPanel.setButtonSize(btnSize);

		JPanel southPanel = new JPanel(new GridBagLayout());
		southPanel.add(
			multiPanel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(3, 0, 3, 0),
				0,
				0));

		replayButton = new ReplayActiveButton(replayModel);
		replayButton.setSize(btnSize);
		replayButton.setPreferredSize(btnSize);
		replayButton.setMinimumSize(btnSize);
		// The button goes in the second grid column, 20 pixels to the right of the selection
		// panel, and neither component is stretched.
		southPanel.add(
			replayButton,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(3, 20, 3, 0),
				0,
				0));

		// The filter panel drives the table model directly, so the model must be a
		// FilteredWelveviaTableModel.
		FilteredWelveviaTableModel tModel = (FilteredWelveviaTableModel) table.getModel();
		ChannelOnlyView filterPanel = new ChannelOnlyView(tModel);
		// The filter starts by showing all mono and stereo paths on both A and B layers.
		filterPanel.selectMonoStereoButton("allView");
		filterPanel.selectABButton("aAndBView");

		// A preferred width of 420 sets the table's width. The zero height is overridden by the
		// BOTH fill and the full weights in scrollHolder, which stretch the table to the space it
		// is given.
		replayTableScroll.setPreferredSize(new Dimension(420, 0));

		JPanel scrollHolder = new JPanel(new GridBagLayout());
		scrollHolder.add(
			replayTableScroll,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1,
				1,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(scrollHolder, BorderLayout.CENTER);

		// add this panel at the bottom.
		centerPanel.add(southPanel, BorderLayout.SOUTH);

		JPanel eastPanel = new JPanel(new GridBagLayout());
		eastPanel.add(
			filterPanel,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));

		// The filter panel's grid cell has full weights but no fill, so the panel keeps its
		// preferred size and stays anchored at the top of the east side.
		centerPanel.add(eastPanel, BorderLayout.EAST);

		this.add(
			centerPanel,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				1,
				1,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
	}

    public void activate() {
    	// The table and the button are activated and deactivated in the same order; they register
    	// with different models, so neither depends on the other.
    	replayTableScroll.activate();
        replayButton.activate();
    }

    public void deactivate() {
    	replayTableScroll.deactivate();
        replayButton.deactivate();
    }

}
