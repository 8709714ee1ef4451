/*
 * Builds the meter setup screen: a table over MeterSetupTableModel for one shared MeterModel, with
 * Up and Down buttons to reorder panels, a button to reset DIP switches, and info labels. Cell
 * edits flow from the table's editors through the table model into the panels. The button handlers
 * call MeterModel directly and then fire table model events so the table redraws. The type column
 * uses MeterTypeEditor, which offers every meter type for low slots and only the older types
 * elsewhere. After a move, selection and scrolling follow the moved panel.
 */
package com.welvevia.setupapp.meter;

import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.setupapp.DilSwitchRenderer;
import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.util.images.ImageMgr;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class MeterDefnPanel extends JPanel {

    /**
     * Static, so one instance is shared by every MeterDefnPanel; it keeps no per-table state.
     */
    private static final NoSelectionRenderer noSelectionRenderer = new NoSelectionRenderer();
    private JWelveviaTable table;
    private MeterSetupTableModel tableModel = new MeterSetupTableModel();
    private MeterModel meterModel;
    private JScrollPane tableScroll = new JScrollPane();
    private JButton defaultDSBtn = new JButton();
    private JPanel btnPanel = new JPanel();
    private JPanel topPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel tftInfoLabel = new JLabel();
    private JLabel trimodInfoLabel = new JLabel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private PushButton downButton = new PushButton();
    private PushButton upButton = new PushButton();
    private JPanel navigatePanel = new JPanel();
    private JLabel navigateLabel = new JLabel();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private JLabel navigateLabel2 = new JLabel();
    private JLabel monoCLabel = new JLabel();

    public MeterDefnPanel(MeterModel meterModel) {
        this.meterModel = meterModel;
        jbInit();
    }

    /**
     * Sets up buttons, layout, column editors and renderers; each listener only forwards to a
     * private handler below.
     */
    private void jbInit() {

        downButton.setText("Down");
        downButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                downButton_actionPerformed(e);
            }
        });
        upButton.setText("Up");
        // The Up button is pinned at 40 by 43 pixels through equal minimum, preferred and maximum
        // sizes; the Down button keeps its own sizes.
        upButton.setMaximumSize(new Dimension(40, 43));
        upButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                upButton_actionPerformed(e);
            }
        });
        upButton.setPreferredSize(new Dimension(40, 43));
        upButton.setIcon(ImageMgr.getImageIcon("up"));
        upButton.setMinimumSize(new Dimension(40, 43));
        downButton.setIcon(ImageMgr.getImageIcon("down"));
        table = new JWelveviaTable(tableModel);

        // Must happen before the table shows any row, since every getValueAt call looks its row up
        // in meterModel.
        tableModel.setMeterModel(meterModel, this);

        this.setLayout(gridBagLayout2);
        defaultDSBtn.setText("Set DIP Switches to Defaults");
        defaultDSBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                defaultDSBtn_actionPerformed(e);
            }
        });
        topPanel.setLayout(gridBagLayout1);
        tftInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        tftInfoLabel.setText("TFT Meters on slots 1-16 only");
        trimodInfoLabel.setText("Other meters with trimod slots 17-32 only");

        navigatePanel.setLayout(gridBagLayout3);
        navigateLabel.setText("Move panels into ");
        navigateLabel2.setText("a different Upstand Position");
        monoCLabel.setText("A pair of two Mono MCs must be on consecutive slots");
        btnPanel.add(defaultDSBtn, null);
        // Layout grid: column 0 holds the DIP switch button (row 0) and the move buttons (row 1);
        // column 1 holds the info labels (row 0) and the table (row 1), which takes all spare
        // space through its weights of 1.0.
        this.add(tableScroll,
                 new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
                                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        tableScroll.setViewportView(table);

        this.add(navigatePanel,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(0, 0, 0, 0), 0, 0));

        topPanel.add(tftInfoLabel,
                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 5), 0, 0));
        topPanel.add(trimodInfoLabel,
                     new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST,
                                            GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
        topPanel.add(monoCLabel,
                     new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 0), 0, 0));
        this.add(topPanel,
                 new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(btnPanel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(10, 10, 10, 10), 0, 0));

        // Column indices 2, 3 and 0 are MeterSetupTableModel.METER_TYPE, DS_1 and UPSTAND_POS;
        // they depend on the order of its column names.
        TableColumn meterTypeColumn = table.getColumnModel().getColumn(2);


        meterTypeColumn.setCellEditor(new MeterTypeEditor());

        table.getColumnModel().getColumn(3).setCellRenderer(new DilSwitchRenderer());


        // Keeps the upstand position column unhighlighted when its row is selected.
        table.getColumnModel().getColumn(0).setCellRenderer(noSelectionRenderer);
        navigatePanel.add(upButton,
                          new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        navigatePanel.add(navigateLabel,
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));
        navigatePanel.add(downButton,
                          new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        navigatePanel.add(navigateLabel2,
                          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));

        // Refreshes the table once the model is wired and the columns are configured.
        tableModel.fireTableDataChanged();



    }


    /**
     * Chooses between two prebuilt combo boxes for each edit; each box stops editing as soon as an
     * item is picked, so the choice reaches setValueAt without the user leaving the cell.
     */
    class MeterTypeEditor extends AbstractCellEditor implements TableCellEditor {

        private JComboBox allMeters = new JComboBox(MeterDisplayType.getAllMeterTypes().toArray());
        private JComboBox ledMeters = new JComboBox(MeterDisplayType.getOldMeterTypes().toArray());
        private JComboBox currentEditor;

        public MeterTypeEditor() {

            allMeters.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
            ledMeters.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });

        }



        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int col) {

            // The row is a list index into meterModel, the same lookup the table model uses, so
            // the editor sees the panel shown in that row.
            DeskMeterPanel deskMeter = meterModel.getMeterFromUpstandPos(row);
            int slot = deskMeter.getSlot().getSlot();

            // All meter types only on the first 16 slots, otherwise only the older types
            if (col == 2 && slot < 16) {
                // Slot numbers 0 to 15 get the full list; e.g. slot 15 gets allMeters and slot 16
                // gets ledMeters.
                currentEditor = allMeters;
            } else {
                currentEditor = ledMeters;
            }


            // Preselects the cell's current type so the box opens on it.
            currentEditor.setSelectedItem(value);
            return currentEditor;


        }

        public Object getCellEditorValue() {
            // Read after stopCellEditing; JTable passes this value to
            // MeterSetupTableModel.setValueAt, which casts it to MeterDisplayType.
            return currentEditor.getSelectedItem();
        }
    }



    private void defaultDSBtn_actionPerformed(ActionEvent e) {
        int ans = JOptionPane.showConfirmDialog(this,
                                                "Are you sure you want to change the DIP switch values?",
                                                "Changing DIP switch Values",
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.WARNING_MESSAGE);
        // OK_OPTION has the same value as YES_OPTION, so this branch runs when the user answers
        // Yes.
        if (ans == JOptionPane.OK_OPTION) {
            meterModel.setDefaultDipSwitches();

            // The whole table is refreshed because any row's DIP switch may have changed.
            tableModel.fireTableDataChanged();
        }

    }

    private void upButton_actionPerformed(ActionEvent e) {

        int selectedRow = table.getSelectedRow();

        // Skips both no selection (-1) and the top row, which has nothing above it.
        if (selectedRow > 0) {

            meterModel.movePanelUp(selectedRow);

            // Example: with row 5 selected, rows 4 and 5 are swapped and redrawn, and the
            // selection moves to row 4 so it stays on the moved panel.
            tableModel.fireTableRowsUpdated(selectedRow - 1, selectedRow);

            table.getSelectionModel().setSelectionInterval(selectedRow - 1, selectedRow - 1);
            updateScroll(selectedRow - 1);
        }
    }

    private void downButton_actionPerformed(ActionEvent e) {

        int selectedRow = table.getSelectedRow();

        // Allows rows 0 to 30 of 32, so row + 1 always exists for movePanelDown.
        if (selectedRow > -1 && selectedRow < table.getRowCount() - 1) {

            meterModel.movePanelDown(selectedRow);
            tableModel.fireTableRowsUpdated(selectedRow, selectedRow + 1);

            table.getSelectionModel().setSelectionInterval(selectedRow + 1, selectedRow + 1);
            updateScroll(selectedRow + 1);
        }
    }

    // Scrolls so that the given row sits in the middle of the viewport
    private void updateScroll(int row) {

        JViewport vp = tableScroll.getViewport();
        Dimension vpExtent = vp.getExtentSize();
        int viewportHeight = (int) vpExtent.getHeight();
        int viewportWidth = (int) vpExtent.getWidth();


        Rectangle rect = table.getCellRect(row, 0, true);


        // Example: a row at y 400 in a viewport 300 pixels high gives viewTop 250, so the row sits
        // 150 pixels down, halfway.
        int viewTop = (int) (rect.getY() - viewportHeight / 2);


        rect.setLocation(0, viewTop);
        // A rectangle the size of the viewport can only be fully visible with the viewport at
        // viewTop, which centres the row instead of just bringing it into view.
        rect.setSize(new Dimension(viewportWidth, viewportHeight));

        table.scrollRectToVisible(rect);


    }

    /**
     * Paints cells with the table's own background whatever their selection state, so the row
     * highlight background never shows in this column.
     */
    private static class NoSelectionRenderer extends DefaultTableCellRenderer {
        public NoSelectionRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            Component comp =
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            comp.setBackground(table.getBackground());
            return comp;
        }
    }

}
