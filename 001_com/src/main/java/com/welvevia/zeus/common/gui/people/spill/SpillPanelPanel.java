/*
 * Lays out the spill options table beside a SpinningButtons control and points the buttons at
 * whichever numeric column is selected. The constructor builds the table model, and jbInit builds
 * everything else. Selecting the fader offset or down-mix column swaps the shared Nudger to a
 * FaderOffsetNudger or DownMixNudger and enables the buttons; any other column disables them.
 * activate and deactivate pass straight to the table model, which fills the rows and refreshes
 * them.
 */
package com.welvevia.zeus.common.gui.people.spill;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.ButtonEditor;
import com.welvevia.zeus.common.gui.button.Nudger;
import com.welvevia.zeus.common.gui.button.SpinningButtons;
import com.welvevia.zeus.common.gui.table.GroupableHeaderTable;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class SpillPanelPanel extends JPanel implements Activateable {
    private static final Logger logger = Logger.getLogger(SpillPanelPanel.class);
    /**
     * HTML titles let the text centre inside the button title area.
     */
    private static final String offset = "<html><center>Fdr Offset</html>";
    private static final String downMix = "<html><center>Down-mix</html>";
    /**
     * Step sizes handed to SpinningButtons as the coarse and fine amounts.
     */
    private static final int FINE = 1;
    private static final int CORSE = 10;
    private SpillOptionsTableModel spillTableModel;
    private WelveviaScrollPane tableScroll = new WelveviaScrollPane();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GroupableHeaderTable spillTable = new GroupableHeaderTable();
    private GridLayout gridLayout1 = new GridLayout();
    private SpillModel spillModel;
    private SpinningButtons spinningButtons;
    private Nudger nudger;


    public SpillPanelPanel(SpillModel spillModel) {
        this.spillModel = spillModel;
        spillTableModel = new SpillOptionsTableModel(spillModel);
        jbInit();
    }

    private void jbInit() {

        this.setLayout(gridBagLayout1);

        // The model must be set first, because the editors, the renderer and the header groups
        // below fetch columns by index from the column model it creates.
        spillTable.setModel(spillTableModel);

        // Starts with a fader offset helper so the Nudger is never empty, but the buttons stay
        // disabled until a numeric column is selected.
        FaderOffsetNudger faderOffsetNudger = new FaderOffsetNudger(spillTable, spillTableModel, spillModel);
        nudger = new Nudger(faderOffsetNudger);
        spinningButtons = new SpinningButtons(nudger, CORSE, FINE);
        spinningButtons.setEnabled(false);
        spinningButtons.setTitleSize(new Dimension(40, 40));


        // The table takes all spare space; the buttons keep their preferred size at the top of the
        // column beside it.
        this.add(tableScroll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 0), 0, 0));
        this.add(spinningButtons, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        tableScroll.getViewport().add(spillTable, null);

        // Toggle columns get a ButtonEditor so that a click reaches setValueAt, which sends the
        // request to the model.
        spillTable.getColumnModel().getColumn(SpillOptionsTableModel.DYN_CTRL).setCellEditor(new ButtonEditor());
        spillTable.getColumnModel().getColumn(SpillOptionsTableModel.EQ).setCellEditor(new ButtonEditor());
        spillTable.getColumnModel().getColumn(SpillOptionsTableModel.FILTER).setCellEditor(new ButtonEditor());
        spillTable.getColumnModel().getColumn(SpillOptionsTableModel.SIDE_CHAIN).setCellEditor(new ButtonEditor());
        spillTable.getColumnModel().getColumn(SpillOptionsTableModel.CUT).setCellEditor(new ButtonEditor());
        // One renderer serves every Object-class column and colours cells by layer and state.
        spillTable.setDefaultRenderer(Object.class, new SpillRenderer());

        // Cell selection lets the selected column, not just the row, decide what the spinner
        // edits.
        spillTable.setCellSelectionEnabled(true);
        // The return value is not needed, because the call adds the column group to the table's
        // own header.
        spillTableModel.getTableHeader(spillTable);


        spillTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                // Skips intermediate adjusting events so that the spinner is switched only once
                // per selection.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                setSpinner(spillTable.getSelectedColumn());
            }
        });
        // Sets the starting state; with nothing selected, the column is -1 and falls through to
        // the disabled default.
        setSpinner(spillTable.getSelectedColumn());
    }


    /**
     * Each switch creates a fresh helper bound to this table, model and spill model, and reuses
     * the same Nudger.
     */
    private void setSpinner(int columnNum) {
        switch (columnNum) {
            case SpillOptionsTableModel.FDR_OFFSET:
                FaderOffsetNudger faderOffsetNudger = new FaderOffsetNudger(spillTable, spillTableModel, spillModel);
                nudger.setNudgeHelper(faderOffsetNudger);
                spinningButtons.setNudger(nudger);
                spinningButtons.setTitle(offset);
                spinningButtons.setEnabled(true);
                break;
            case SpillOptionsTableModel.DOWN_MIX:
                DownMixNudger downMixNudger = new DownMixNudger(spillTable, spillTableModel, spillModel);
                nudger.setNudgeHelper(downMixNudger);
                spinningButtons.setNudger(nudger);
                spinningButtons.setTitle(downMix);
                spinningButtons.setEnabled(true);
                break;
            default:
                // A non-breaking space gives a blank title instead of an empty string.
                spinningButtons.setTitle("<html>&nbsp</html>");
                spinningButtons.setEnabled(false);
        }
    }


    public void activate() {
        spillTableModel.activate();
    }

    public void deactivate() {
        spillTableModel.deactivate();
    }
}
