/*
 * Renders cells of the stereo, mono and diagnostic busses tables, choosing icon, colours and font
 * from the output port behind each cell and the live outputs model. When the table is sorted, the
 * view row is first converted to a model row. The cell's assignable setup entity then drives
 * everything. Patchable cells show the icon of the input feeding the output. Port cells show
 * ownership icons plus isolate and lock colours. Patch columns are painted in the patch or moving
 * colour. The value is set directly instead of through the superclass rendering method.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.data.InputBussOutput;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PatchRenderer extends DefaultTableCellRenderer {
  /**
   * Reset to null at the start of every call. As a protected field it exposes the background
   * chosen by the latest call to subclasses.
   */
  protected Color bg;

  public PatchRenderer() {
    super();

  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    JWelveviaTable welveviaTbl = (JWelveviaTable) table;
    IOListViewModel model = (IOListViewModel) welveviaTbl.getModelFromSorter();

    // Table rows are view positions. With a sorter installed they are mapped back so getASE reads
    // the row the model actually holds.
    if (welveviaTbl.getModel() instanceof TableSorter) {
      row = ((TableSorter) welveviaTbl.getModel()).getModelIndex(row);
    }

    bg = null;
    Color selectedBg = null;
    Color fg = null;
    boolean selectable = false;

    setIcon(null);

    AssignableSetupEntity ase = model.getASE(row, column);

    Set patchableCols = model.getPatchableColumns();
    // The patchable set holds boxed column indices, hence the Integer built here.
    if (ase != null && patchableCols.contains(new Integer(column))) {

      int sourceID = OutputsModel.getOutputsModel().getSourceBussIDFromOutputID(ase.getPortKey());

      // An icon appears only when the output's source buss is an input output, and it is taken
      // from the input port feeding it. Any other source leaves the cell without an icon.
      if (OutputsModel.getOutputsModel().isInputOutput(sourceID)) {
        OutputsModel.BussId srcBussId = OutputsModel.getOutputsModel().getSourceIDFromOutputID(ase.getPortKey());
        InputBussOutput srcInputBuss = OutputsModel.getOutputsModel().getInputOutput(srcBussId.getPortKey());
        if (srcInputBuss != null) {
          setIcon(PortIconMgr.getIconForInput(srcInputBuss.getInput()));
        }
      }
      else {
        setIcon(null);
      }

    }

    // Stereo layout: columns 3 and 4 are patch columns and columns 1 and 2 hold the two port
    // names. An empty patch cell is greyed out and not selectable, while a filled one is
    // selectable.
    if (model instanceof StereoBussesTableModel) {

      boolean isEmpty = ((StereoBussesTableModel) model).isEmptyAse(row, column);

      if (column == 4) {
        selectable = (!isEmpty);
        if (isEmpty) {
          bg = DeskColours.DISABLE_COLOUR;
        }
      }
      else if (column == 3 && isEmpty) {
        bg = DeskColours.DISABLE_COLOUR;
      } else if(column == 3){
        selectable = true;
      }

      // Isolation sets the background and locking sets the text colour, so both can apply to one
      // port.
      if ((column == 1 || column == 2) && ase != null) {
        boolean isIsolated = OutputsModel.getOutputsModel().isOutputIsolated(ase.getPortKey());

        if (OutputsModel.getOutputsModel().isOutputLocked(ase.getPortKey())) {
          fg = DeskColours.LOCK;
        }

        if (isIsolated) {
          bg = DeskColours.ISOLATE;
        }

        setIcon(PortIconMgr.getIcon(ase));

      }

    }
    else if (model instanceof MonoBussesTableModel) {
      // Mono layout: column 2 is the patch column and column 1 the port name.
      if (column == 2) {
        selectable = true;
      }
      else if (column == 1 && ase != null) {
        boolean isIsolated = OutputsModel.getOutputsModel().isOutputIsolated(ase.getPortKey());
        if (OutputsModel.getOutputsModel().isOutputLocked(ase.getPortKey())) {
          fg = DeskColours.LOCK;
        }

        if (isIsolated) {
          bg = DeskColours.ISOLATE;
        }

        setIcon(PortIconMgr.getIcon(ase));

      }

    }
    else if (model instanceof DiagnosticBussesTableModel) {
      // Diagnostic layout: column 3 is the patch column and column 1 the port name.
      if (column == 3) {
        selectable = true;
      }
      else if (column == 1 && ase != null) {
        boolean isIsolated = OutputsModel.getOutputsModel().isOutputIsolated(ase.getPortKey());
        if (isIsolated) {
          bg = DeskColours.ISOLATE;
        }

        if (OutputsModel.getOutputsModel().isOutputLocked(ase.getPortKey())) {
          fg = DeskColours.LOCK;
        }
        setIcon(PortIconMgr.getIcon(ase));

      }
    }

    // Selectable patch cells are painted MOVING while their port is moving and PATCH otherwise.
    // They switch to SELECTED_PATCH when selected.
    if (selectable) {
      if (OutputsModel.getOutputsModel().isMoving(ase.getPortKey())) {
        bg = DeskColours.MOVING;
      }
      else {
        bg = DeskColours.PATCH;
      }


      selectedBg = DeskColours.SELECTED_PATCH;
    }

    if (isSelected && selectable) {
      super.setForeground(table.getSelectionForeground());
      if (selectedBg != null) {
        super.setBackground(selectedBg);
      }
      else if (bg != null) {
        super.setBackground(bg.darker());
      }
      else {
        super.setBackground(table.getSelectionBackground());
      }
      // The font is reset on every call because one component draws every cell. Without the reset,
      // the bold font from a locked port would carry over to the next cell.
      super.setFont(table.getFont());

    }
    else {
      if (fg == null) {
        super.setForeground(Color.black);
        super.setFont(table.getFont());
      }
      else {
        Font tableFont = table.getFont();
        super.setFont(new Font(tableFont.getName(), Font.BOLD, tableFont.getSize()));
        super.setForeground(fg.darker());
      }

      if (bg != null) {
        super.setBackground(bg);
      }
      else {
        super.setBackground(Color.white);
      }

    }
    // The superclass rendering method is not called, so the text must be set here for the value to
    // show.
    super.setValue(value);

    Color back = getBackground();
    // The cell stays opaque unless its background already matches an opaque table's background.
    boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
    setOpaque(!colorMatch);

    return this;
  }
}
