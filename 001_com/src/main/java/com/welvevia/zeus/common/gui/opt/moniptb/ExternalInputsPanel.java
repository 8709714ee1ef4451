/*
 * Scrollable table panel that lists external input meters. setModel wraps an
 * ExternalInputMeterModel in a table model, installs it, caches the enable flag and subscribes the
 * shared listener to the meter model. activate and deactivate add and remove that same listener on
 * the console ownership model. A meter-row event repaints all rows and notifies the controller if
 * one is set, while an ownership event only repaints. A custom renderer colours the patch columns
 * by moving and mono state, and icon headers mark the two input columns. setModel must run before
 * activate, because the listener dereferences tableModel.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.editors.LabelEditor;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.lockabletable.LockableJTable;
import com.welvevia.zeus.common.gui.table.IconHeader;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.opt.moniptb.ExtInputPosHolder;
import com.welvevia.zeus.common.model.opt.moniptb.ExternalInputMeterModel;
import com.welvevia.zeus.common.model.opt.moniptb.ExternalMeterInputData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ExternalInputsPanel extends JPanel implements Activateable {


    private static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    private WelveviaScrollPane tableScroll = new WelveviaScrollPane();
    private LockableJTable exInTable = new LockableJTable();
    private ExternalInputTableModel tableModel;
    private boolean enable;
    /**
     * One renderer instance is shared by every panel. It resets its icon and colours on each call,
     * so no state carries over between cells.
     */
    private static final ExInCellRenderer renderer = new ExInCellRenderer();
    private ExtMonController controller = null;


    public void setController(ExtMonController controller) {
        this.controller = controller;
    }


    /**
     * This single listener serves both the meter model and the ownership model and tells their
     * events apart by type.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {

            if (event.equals(ExternalInputMeterModel.METER_ROW_UPDATED)) {
                // Marks every row as changed so the renderer recomputes colours and icons for all
                // cells.
                tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
                if(controller != null){
                    // The controller is optional; without one, only the table repaints.
                    controller.externalInputsTableRowSelected();
                }

            }

                // ownership changes affect how the rows are shown
                else if (event == OwnershipModel.OWNERSHIP) {
                    tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
                }



        }
    };

    public void activate() {
        // Pairs with deactivate, which must remove this same listener instance to stop ownership
        // events.
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);

    }

    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(modelListener);
    }


    public void jbInit() {

        setLayout(new BorderLayout(0, 0));
        add("Center", tableScroll);
        tableScroll.getViewport().add(exInTable);
        exInTable.setBounds(0, 0, 475, 0);

        // One renderer for Object columns and one shared editor.
        exInTable.setDefaultRenderer(Object.class, renderer);
        exInTable.setCellSelectionEnabled(true);


        // Only cells the table model reports as editable reach this editor, which here means the
        // first-leg label cell.
        DefaultCellEditor labelEditor = new DefaultCellEditor(new LabelEditor(11));

        exInTable.setDefaultEditor(Object.class, labelEditor);

        // Header renderers attach to the columns the table holds when this runs, so the icons
        // appear only on columns that exist at that point.
        installHeaderRenderers();
    }


    /**
     * Reflects the value cached in setModel and stays false until setModel is called.
     */
    public boolean enableExInButton() {
        return enable;
    }

    private void installHeaderRenderers() {
        // The icon file name comes from the resource bundle.
        ImageIcon icon = ImageMgr.getImageIcon(res.getString("female"));

        TableColumnModel colModel = exInTable.getColumnModel();
        int numCols = colModel.getColumnCount();
        for (int i = 0; i < numCols; i++) {
            // Only the two input text columns get the icon header; the others keep the default.
            if (i == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION || i == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION) {
                colModel.getColumn(i).setHeaderRenderer(new IconHeader(icon));
            }
        }


    }

    /**
     * Recolours cells by leg state. A moving patch shows the moving colour, a mono right leg is
     * greyed, other patch cells use the patch colours, and the remaining columns are white.
     */
    public static class ExInCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            Color bg = null;
            Color selectedBg = null;

            // The shared instance is reset here so a previous patch cell's icon does not leak into
            // this cell.
            setIcon(null);

            // Assumes the table's model is an ExternalInputTableModel; any other model type throws
            // a ClassCastException.
            ExternalInputTableModel tableModel = (ExternalInputTableModel)table.getModel();
            ExtInputPosHolder posHolder = tableModel.getExtPosHolder(row);
            ExternalMeterInputData meter = tableModel.getExtInData(posHolder.getId());

            switch (column) {
                case ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION:
                    setIcon(PortIconMgr.getIconForInput(meter.getPatch(posHolder.getLhsLeg())));
                    if (meter.isMoving(posHolder.getLhsLeg())) {
                        bg = DeskColours.MOVING;
                    } else {
                        bg = DeskColours.PATCH;
                        selectedBg = DeskColours.SELECTED_PATCH;
                    }
                    break;

                case ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION:
                    setIcon(PortIconMgr.getIconForInput(meter.getPatch(posHolder.getRhsLeg())));
                    // A mono right leg has no right input, so its cell is greyed before its moving
                    // state is checked.
                    if (posHolder.isRhsMono()) {
                        bg = DeskColours.DISABLE_COLOUR;
                    } else if (meter.isMoving(posHolder.getRhsLeg())) {
                        bg = DeskColours.MOVING;
                    } else {
                        bg = DeskColours.PATCH;
                        selectedBg = DeskColours.SELECTED_PATCH;
                    }
                    break;
                case ExternalInputTableModel.RIGHTNAME_POSITION:
                    if (posHolder.isRhsMono()) {
                        bg = DeskColours.DISABLE_COLOUR;
                    } else {
                        bg = Color.white;
                    }
                    break;
                default:
                    bg = Color.white;
                    break;
            }

            // Selection colouring applies only to the two patch columns. A selected non-moving
            // patch uses the selected patch colour. A selected moving or mono cell has only bg set
            // and falls to the disable colour; for example, a moving left patch that is selected
            // shows DISABLE_COLOUR. Selected cells in other columns look unselected.
            if (isSelected && ((column == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION) || (column == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION))) {
                super.setForeground(table.getSelectionForeground());
                if (selectedBg != null) {
                    super.setBackground(selectedBg);
                } else if (bg != null) {
                    super.setBackground(DeskColours.DISABLE_COLOUR);
                } else {
                    super.setBackground(table.getSelectionBackground());
                }
            } else {
                super.setForeground(Color.black);
                if (bg != null) {
                    super.setBackground(bg);
                } else {
                    super.setBackground(Color.white);
                }
            }

            setFont(table.getFont());
            setValue(value);
            Color back = this.getBackground();
            // The cell stays transparent when its background equals an opaque table's background,
            // and paints itself only when the colours differ.
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) &&
                                 table.isOpaque();
            setOpaque(!colorMatch);
            return this;
        }
    }


    public void setModel(ExternalInputMeterModel model) {
        // The table model is rebuilt on each call, and the meter model gains another listener
        // subscription each time.
        tableModel = new ExternalInputTableModel(model);
        exInTable.setModel(tableModel);
        // Cached once here; later changes to the model's enable state are not picked up until
        // setModel runs again.
        enable = tableModel.enableExternalInputs();
        model.addListener(modelListener);
    }

    public JTable getTable() {
        return exInTable;
    }

}
