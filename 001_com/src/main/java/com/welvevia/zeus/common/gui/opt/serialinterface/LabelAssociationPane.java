/*
 * Builds the screen that associates list inputs with external router labels as a grid of toggle
 * cells, with the input list on its left and the label table beneath it. Scroll bars are chained
 * so that the label table's horizontal bar moves the grid sideways and the grid's vertical bar
 * moves the input list. Selecting a grid cell, or pressing the diagonal button, passes the cell's
 * AssignableSetupEntity to IOLabelAssocTableModel.setValueAt, which forwards it to the serial port
 * model. The oldRow/oldCol and diagRow/diagCol fields carry selection state between the listeners,
 * the renderer and the button handler.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.MultiLineCellRenderer;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * This class provides the UI for the external router label association screen
 * 
 */
public class LabelAssociationPane extends JPanel {
    /**
     * Supplies the label texts and the image name for the diagonal button.
     */
    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");

    /** Logging object */
    private static final Logger logger =
            Logger.getLogger(LabelAssociationPane.class);
    /** Table to hold the external labels */
    private JWelveviaTable routerLabelTable;
    /** Table to hold the input list */
    private JWelveviaTable welveviaInputTable;
    /** Table to hold the association between welvevia inputs and external labels */
    private JWelveviaTable associationTable;
    /** GridbagLayout to manage the components in the pane */
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /** Unused column width for the association table */
    private static final int TABLE_COL_WIDTH = 40;
    /** Table model for the MonoIoList */
    private MonoIOListViewModel ioModel;
    /** Table model for the external labels */
    private AssocLabelTableModel routerLabelModel;
    /** Table model for the table where the association can be made */
    private IOLabelAssocTableModel assocModel;
    /** label to display the word Router */
    private JLabel lblRouter = new JLabel();
    /** Label to display the word list */
    private JLabel lblList = new JLabel();
    /** Previous column selected */
    private int oldCol = -1;
    /** Previous row selected */
    private int oldRow = -1;
    /** Row currently highlighted by diagonal walk button */
    private int diagRow = -1;
    /** Column currently highlighted by diagonal walk button */
    private int diagCol = -1;
    /** Header on top of MonoIoList */
    private JViewport inputsHeader = new JViewport();
    /** Label for Router list labels */
    private JLabel lblRouterLabels = new JLabel();
    /** Button which allows diagonal walk */
    private ActionButton diagButton = new ActionButton();
    /** Pane which sits in bottom left corner for layout purposes */
    private JPanel cornerPane = new JPanel();
    /** Layout manager for corner pane */
    private GridBagLayout gridBagLayout3 = new GridBagLayout();   
    

    /**
     * Simple constructor
     * 
     * @param ioModel model for MonoIoList information
     * @param routerLabelModel model for the external label information
     * @param assocModel model for the association between the other two models
     */
    public LabelAssociationPane(MonoIOListViewModel ioModel,
            AssocLabelTableModel routerLabelModel, IOLabelAssocTableModel assocModel) {
        this.ioModel = ioModel;
        this.routerLabelModel = routerLabelModel;
        this.assocModel = assocModel;
        // The three models must be assigned before jbInit, because it builds every table from
        // them.
        jbInit();
    }

    /**
     * Initialise the UI
     */
    private void jbInit() {
        setLayout(gridBagLayout1);
        associationTable = new JWelveviaTable(assocModel);
        // JTable installs its header by calling setColumnHeaderView on the enclosing scroll pane,
        // so this empty override leaves the grid without a header; the label table below takes the
        // place of column titles.
        WelveviaScrollPane gridScroll = new WelveviaScrollPane(associationTable) {
            public void setColumnHeaderView(Component view) {
            }
        };
        // The grid never shows its own horizontal bar; it is scrolled sideways by the label
        // table's bar through the listener added further down.
        gridScroll.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        routerLabelTable = new JWelveviaTable(routerLabelModel);
        welveviaInputTable = new JWelveviaTable(ioModel);
        // Only column 0 of the input table gets the icon and patch-colour renderer.
        PatchableCellRenderer pRenderer = new PatchableCellRenderer();
        welveviaInputTable.getColumnModel().getColumn(0).setCellRenderer(pRenderer);

        // setup the button renderer
        for (int i = 0; i < routerLabelModel.getColumnCount(); i++) {
            // Each grid column gets its own toggle renderer, and grid and label columns both get
            // width 80, so column i lines up in both tables and a single scroll offset fits both.
            ButtonRenderer renderer = new ButtonRenderer();
            associationTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
            associationTable.getColumnModel().getColumn(i).setPreferredWidth(80);
            routerLabelTable.getColumnModel().getColumn(i).setPreferredWidth(80);
        }
        // The 65-pixel rows give MultiLineCellRenderer room to wrap long label text.
        routerLabelTable.setRowHeight(65);
        routerLabelTable.setDefaultRenderer(String.class, new MultiLineCellRenderer());
        // With auto-resize off the 80-pixel widths are kept and the table scrolls instead of
        // squeezing its columns.
        associationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        associationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single cell selection means one click changes at most one row and one column, and both
        // selection listeners below read that one cell.
        associationTable.setCellSelectionEnabled(true);
        routerLabelTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        routerLabelTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        welveviaInputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        WelveviaScrollPane labelScroll = new WelveviaScrollPane(routerLabelTable) {
            public void setColumnHeaderView(Component view) {
            }
        };
        WelveviaScrollPane inputScroll = new WelveviaScrollPane(welveviaInputTable) {
            public void setColumnHeaderView(Component view) {
            }
        };
        // make sure that the table can always be scrolled vertically
        inputScroll
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // Both the label table and the grid always reserve room for a vertical bar, so their
        // viewports have equal widths and the columns stay aligned.
        labelScroll
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        gridScroll
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        final JScrollBar labelVerticalBar = labelScroll.getVerticalScrollBar();
        JScrollBar inputHorizontalBar = inputScroll.getHorizontalScrollBar();

        // With empty paint and updateUI the bar takes up space but draws nothing; it stands in for
        // a real bar whose area must be kept.
        JScrollBar dummyBar = new JScrollBar() {
            public void paint(Graphics g) {

            }

            public void updateUI() {

            }
        };

        JScrollBar dummyBar2 = new JScrollBar() {
            public void paint(Graphics g) {

            }

            public void updateUI() {

            }
        };

        // The placeholder takes the real bar's preferred size, so the label table's viewport stays
        // as narrow as the grid's.
        dummyBar.setPreferredSize(labelVerticalBar.getPreferredSize());
        labelScroll.setVerticalScrollBar(dummyBar);

        dummyBar2.setPreferredSize(inputHorizontalBar.getPreferredSize());
        // The input table's horizontal bar is swapped for a blank bar of the same height.
        inputScroll.setHorizontalScrollBar(dummyBar2);

        final JScrollBar gridHorizontalBar = gridScroll.getHorizontalScrollBar();
        JScrollBar labelHorizontalBar = labelScroll.getHorizontalScrollBar();
        // Sideways scrolling of the label table is copied to the grid; dragging to 160 scrolls the
        // grid to 160 pixels, two 80-pixel columns.
        labelHorizontalBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                gridHorizontalBar.setValue(e.getValue());
            }
        });

        final JScrollBar inputVerticalBar = inputScroll.getVerticalScrollBar();
        JScrollBar gridVerticalBar = gridScroll.getVerticalScrollBar();
        // The input list has no vertical bar of its own, so it follows the grid's vertical bar.
        gridVerticalBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                inputVerticalBar.setValue(e.getValue());
            }
        });

        // Shows a crosshair cursor while the mouse is over the grid and restores the default
        // cursor on exit; any failure is logged as a warning and the UI carries on.
        associationTable.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                try {
                    setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                } catch (Exception ex) {
                    logger.warn(ex);
                }
            }

            public void mouseExited(MouseEvent e) {
                try {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception ex) {
                    logger.warn(ex);
                }
            }
        });

        // Column changes are handled only once the selection has stopped adjusting, so a drag
        // yields a single request.
        associationTable.getColumnModel()
                .addColumnModelListener(new TableColumnModelListenerAdapter() {
                    public void columnSelectionChanged(ListSelectionEvent e) {
                        if (e.getValueIsAdjusting() == false) {
                            colSelected();
                        }
                    }
                });
        // Row changes are filtered the same way before rowSelected runs.
        associationTable.getSelectionModel()
                .addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if (e.getValueIsAdjusting() == false) {
                            rowSelected();
                        }

                    }
                });
        lblRouter.setText(res.getString("ROUTER_LABELS"));
        lblList.setText(res.getString("Lists"));
        // MultiLineLabelUI lets the label wrap over several lines.
        lblRouterLabels.setUI(new MultiLineLabelUI());
        lblRouterLabels.setText(res.getString("Label_Ref_Serial_Port"));

        // Because the input scroll pane ignores its header, the input table's header is placed in
        // its own viewport above the list.
        inputsHeader.setView(welveviaInputTable.getTableHeader());
        diagButton.setIcon(ImageMgr.getImageIcon(res.getString("diagWalk")));

        // The button is fixed at 70 by 40 both as its minimum and as its preferred size.
        diagButton.setMinimumSize(new Dimension(70, 40));
        diagButton.setPreferredSize(new Dimension(70, 40));
        diagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                diagButton_actionPerformed(e);
            }
        });
        cornerPane.setLayout(gridBagLayout3);
        // The grid sits in column 2, row 1 and takes 0.89 of the spare width against the input
        // list's 0.11; the two share the vertical weight of 0.3, leaving 0.05 for the label row
        // and 0.02 for the header row.
        add(gridScroll, new GridBagConstraints(2, 1, 1, 1, 0.89, 0.3,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0,
                        0, 0), 0, 0));
        add(labelScroll, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.05,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0,
                        0, 0), 0, 0));

        add(inputScroll, new GridBagConstraints(1, 1, 1, 1, 0.11, 0.3,
                GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0,
                        0), 0, 0));
        add(lblRouter, new GridBagConstraints(
                2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                0, 0));

        add(inputsHeader, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.02,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));

        // The corner pane fills the space under the input list, beside the label table, spanning
        // rows 2 and 3; it holds the diagonal button and its caption.
        add(cornerPane, new GridBagConstraints(1, 2, 1, 2, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        cornerPane.add(diagButton,
                new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                        new Insets(5, 0, 0, 10), 0, 0));
        cornerPane.add(lblRouterLabels,
                new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 0), 0, 0));

    }
    /**
     * Class to do the renderering of the cells in the association table
     *
     * 
     */
    private class ButtonRenderer extends JToggleButton implements TableCellRenderer {
        /**
         * Opaque so that the button paints its background inside the table cell.
         */
        public ButtonRenderer() {
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The value is the Boolean from IOLabelAssocTableModel.getValueAt; setting both
            // pressed and selected makes an associated cell look pushed in.
            boolean connected = ((Boolean) value).booleanValue();
            if (connected) {
                setSelected(connected);

                getModel().setPressed(connected);
            } else {
                getModel().setPressed(connected);

                setSelected(connected);

            }
            // The selected cell is recorded while it is painted, and the diagonal walk later steps
            // on from this position.
            if (isSelected) {
                diagRow = row;
                diagCol = column;
            }
            setText("");
            // The tooltip pairs the input name from column 0 with the label text, as "input /
            // label".
            setToolTipText(((IOLabelAssocTableModel)table.getModel()).getToolTipAt(row, column));
            return this;
        }
    }
    /**
     * This class changes the background of the cell dependent upon whether it is selected
     * or not.
     *
     * 
     */
    private static class PatchableCellRenderer extends DefaultTableCellRenderer {

        PatchableCellRenderer() {
            super();
        }

        /**
         * Sets the port icon and the background colour for the cell.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            Component comp = super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            JWelveviaTable welveviaTbl = (JWelveviaTable)table;
            // The icon comes from the entity in the unsorted model behind the table's sorter.
            IOListViewModel model = (IOListViewModel)welveviaTbl.getModelFromSorter();
            AssignableSetupEntity ase = model.getASE(row, column);
            ((JLabel)comp).setIcon(PortIconMgr.getIcon(ase));
            if (ase == null) {
                comp.setBackground(DeskColours.DISABLE_COLOUR);
            }
            if (isSelected) {
                comp.setBackground(DeskColours.SELECTED_PATCH);
            } else {
                comp.setBackground(DeskColours.PATCH);
            }
            // As in DefaultTableCellRenderer, the cell is painted opaque only when its background
            // differs from that of an opaque table.
            Color back = comp.getBackground();
            boolean colorMatch =
                    (back != null) && (back.equals(table.getBackground()))
                            && table.isOpaque();
            setOpaque(!colorMatch);
            return comp;
        }
    }
    /**
     * The connection is made between the selected row in the ioTable and the selected
     * column in the external label table if the row and column have been selected - ie not
     * -1
     */
    private void connectionRequested() {

        // Reads the grid's own selection; either index is -1 when nothing is selected.
        int row = associationTable.getSelectedRow();
        int col = associationTable.getSelectedColumn();

        if (row != -1 && col != -1) {
            // The entity at the same row and column of the input model becomes the value. When the
            // serial port model reports EXT_LABEL_ASSOC_UPDATED, the listener in
            // IOLabelAssocTableModel refreshes both the input table and the grid.
            AssignableSetupEntity ase = ioModel.getASE(row, col);
            assocModel.setValueAt(ase, row, col);
        }
    }
    /**
     * Called when a column is selected
     */
    private void colSelected() {
        // Any settled column change requests a connection, and connectionRequested ignores -1
        // indices.
        int row = associationTable.getSelectedRow();
        int col = associationTable.getSelectedColumn();
        connectionRequested();

        oldRow = row;
        oldCol = col;
    }
    /**
     * Called when a row is selected
     */
    private void rowSelected() {
        // A row change makes a request only if the column stayed the same, so a click that changes
        // only the column is left to colSelected. For example, going from (2,3) to (5,3) connects
        // here, while clicking (5,3) again changes nothing and makes no request.
        int row = associationTable.getSelectedRow();
        int col = associationTable.getSelectedColumn();
        if (oldCol == col && oldRow != row) {
            connectionRequested();
        }

        // The current cell is kept so that the next row event can tell whether the column moved.
        oldRow = row;
        oldCol = col;
    }
    /**
     * Identifies the first cell in the association table and causes the diagonal to be
     * walked from that point
     * 
     * @param e event causing action
     */
    private void diagButton_actionPerformed(ActionEvent e) {
       
        // The walk moves one step down and one to the right of the last cell recorded by the
        // renderer. From the starting value of -1 it begins at (0,0), and a recorded selection at
        // (3,5) leads to (4,6).
        diagRow++;
        diagCol++;
        // The walk stops at the last row or column and does not wrap, so further presses do
        // nothing.
        if (diagRow != -1 && diagCol != -1 && diagRow < associationTable.getRowCount() && diagCol < associationTable.getColumnCount()) {
            AssignableSetupEntity ase = ioModel.getASE(diagRow, diagCol);
            assocModel.setValueAt(ase, diagRow, diagCol);  
            
            // The grid scrolls to show the new cell, which also drags the input list through the
            // chained vertical bar.
            Rectangle rect = associationTable.getCellRect(diagRow, diagCol, true);
            associationTable.scrollRectToVisible(rect); 
            
            // A row-0 rectangle taken from the grid is also valid for the label table because both
            // use 80-pixel columns, so the label table scrolls to the same column.
            Rectangle labelRect = associationTable.getCellRect(0, diagCol, true);
            routerLabelTable.scrollRectToVisible(labelRect);
        }
    }


}
