/*
 * Shows the talkback table in a scroll pane above a row of three push buttons, and keeps the table
 * repainted as the talkback and ownership models change. The layout is built lazily on the first
 * activate, not in a constructor. setModel wraps a TalkbackModel in a TBTableModel and subscribes
 * one shared listener to it. activate and deactivate add and remove that same listener on the
 * ownership model. The static renderer colours each String cell from the table's TBTableModel,
 * giving lock and moving state priority over per-column disable colours.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.lockabletable.LockableJTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.opt.moniptb.TalkBack;
import com.welvevia.zeus.common.model.opt.moniptb.TalkbackModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Handles the main Talkback widow area.
 * 
 * 
 */
public class TalkBackPanel extends JPanel implements Activateable {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    /**
     * One renderer instance is shared by every panel; it keeps no per-table state because each
     * call reads the calling table's own model, which must be a TBTableModel.
     */
    private static final TBCellRenderer renderer = new TBCellRenderer();

    private WelveviaScrollPane tableScrollPane = new WelveviaScrollPane();
    private LockableJTable tbTable = new LockableJTable();
    private JPanel tbButtonPanel = new JPanel();
    private PushButton micButton = new PushButton();
    private PushButton digButton = new PushButton();
    private PushButton gainButton = new PushButton();

    /**
     * Set on the first activate so jbInit builds the layout only once; later activations only
     * re-register the ownership listener.
     */
    private boolean init = false;

    private TBTableModel tbTableModel;
    /**
     * Registered on two sources: setModel adds it to the talkback model for TB_PATCHED, and
     * activate adds it to the ownership model for OWNERSHIP. Other event types fall through with
     * no effect.
     */
    private EventListener modelListener = new EventListener() {

        public void eventGenerated(EventType event, Object closure, Object source) {

            if (event.equals(TalkbackModel.TB_PATCHED)) {

                int selectedRow = tbTable.getSelectedRow();
                // For TB_PATCHED the closure carries the changed row index as an Integer.
                int row = ((Integer) closure).intValue();
                tbTableModel.fireTableRowsUpdated(row, row);

                // When the patched row is the selected one, clearing and re-selecting it makes the
                // selection model fire change events again, so selection listeners see the row's
                // new patch.
                if (selectedRow == row) {
                    tbTable.clearSelection();
                    if (selectedRow > -1) {
                        tbTable.setRowSelectionInterval(selectedRow, selectedRow);
                    }
                }
            }
            else if (event.equals(OwnershipModel.OWNERSHIP)) {
                // An ownership change is not tied to one row, so every row is marked updated.
                tbTableModel.fireTableRowsUpdated(0, tbTableModel.getRowCount());
            }

        }
    };

    /**
     * Override the base activate to add listeners
     */
    public void activate() {
        if (!init) {
            init = true;
            jbInit();
        }

        // Only the ownership subscription is toggled by activate and deactivate; the talkback
        // model subscription from setModel stays in place throughout.
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
    }

    /**
     * Override the base deactivate to clean up listeners
     */
    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(modelListener);
    }

    /**
     * Each call builds a fresh table model around the given model and adds the listener to that
     * model.
     */
    public void setModel(TalkbackModel model) {
        tbTableModel = new TBTableModel(model);
        tbTable.setModel(tbTableModel);
        model.addListener(modelListener);
    }

    /*
     * Build the widnow layout
     */
    private void jbInit() {

        setLayout(new GridBagLayout());
        add(tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        tableScrollPane.getViewport().add(tbTable);
        tbTable.setBounds(new Rectangle(0, 0, 531, 0));

        tbButtonPanel.setLayout(new GridLayout(1, 3, 5, 5));

        add(tbButtonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        tbButtonPanel.add(micButton);
        tbButtonPanel.add(digButton);
        tbButtonPanel.add(gainButton);

        // Only the mic button gets a fixed size, but GridLayout gives every cell the same size,
        // taken from the largest preferred size, so the other two buttons match it.
        Dimension btnSize = new Dimension(60, 40);

        micButton.setMinimumSize(btnSize);
        micButton.setMaximumSize(btnSize);
        micButton.setPreferredSize(btnSize);

        // Applies only to columns that the table model reports as String.
        tbTable.setDefaultRenderer(String.class, renderer);
        
        tbTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        micButton.setText(res.getString("Mic_I_P"));
        digButton.setText(res.getString("Dig_I_P"));
        gainButton.setText(res.getString("Analogue_Gain"));

        // The buttons start disabled and nothing in this class enables them; that is left to code
        // holding the getters.
        disableAllButtons();

    }

    public JTable getTable() {
        return tbTable;
    }

    public PushButton getMicButton() {
        return micButton;
    }

    public PushButton getDigButton() {
        return digButton;
    }

    public PushButton getGainButton() {
        return gainButton;
    }
    
    public void disableAllButtons(){
    	micButton.setEnabled(false);
    	digButton.setEnabled(false);
    	gainButton.setEnabled(false);
    }

    public static class TBCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Color bg = null;

            TBTableModel tableModel = (TBTableModel) table.getModel();
            // Only the patch point column shows an icon. The icon must be cleared for every other
            // column because the one renderer component is reused for all cells.
            if (column == TBTableModel.PATCH_POINT) {
                TalkBack tb = tableModel.getTalkBack(row);
                setIcon(PortIconMgr.getIconForInput(tb.getPatchValue()));
            }
            else {
                setIcon(null);
            }

            // Background priority is locked, then moving, then a disable colour for a column that
            // does not suit this talkback (PH needs a mic, SRC a digital input with a path, GAIN
            // an analogue input). A null bg means no special colour.
            if (tableModel.isLocked(row, column)) {
                bg = DeskColours.LOCK;
            }
            else if (tableModel.isMoving(row, column)) {
                bg = DeskColours.MOVING;
            }
            else {
                TalkBack tb = tableModel.getTalkBack(row);
                if (column == TBTableModel.PH && !tb.isMic()) {
                    bg = DeskColours.DISABLE_COLOUR;
                }
                else if (column == TBTableModel.SRC && !tb.isDigAndHasPath()) {
                    bg = DeskColours.DISABLE_COLOUR;
                }
                else if (column == TBTableModel.GAIN && !tb.isAnalogue()) {
                    bg = DeskColours.DISABLE_COLOUR;
                }

            }

            // On a selected row a special colour stays visible because it is darkened, instead of
            // being replaced by the selection background.
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                if (bg != null) {
                    super.setBackground(bg.darker()); // used by the lock
                }                                            // layer
                else {
                    super.setBackground(table.getSelectionBackground());
                }
            }
            else {
                super.setForeground(Color.black);
                if (bg != null) {
                    super.setBackground(bg); // used by the lock layer
                }
                else {
                    super.setBackground(Color.white);
                }
            }

            setFont(table.getFont());
            setValue(value);

            // As in the standard renderer, the cell is made non-opaque when its background matches
            // an opaque table's background, so the table's own paint shows through.
            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground())
                    && table.isOpaque();
            setOpaque(!colorMatch);
            return this;
        }
    }
}
