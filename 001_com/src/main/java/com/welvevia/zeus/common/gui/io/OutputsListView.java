/*
 * Presents the output ports as a table that can switch between stereo/surround, mono and
 * diagnostic lists, each bound to its own table model class. initListView registers the three list
 * names and maps each one to a model class before it initialises the view and builds the UI.
 * installRenderers paints every cell through one shared renderer. That renderer colours and marks
 * port cells from the live outputs model. Patchable columns also get a header that carries an
 * icon.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * List view of the output ports, split into stereo/surround, mono and
 * diagnostic lists.
 */

public class OutputsListView extends IOListView {

  /**
   * One instance is shared by every view. It holds no per-view state and reads the model from the
   * table it is given on each call.
   */
  private static final TableCellRenderer renderer = new PatchRenderer();
  /**
   * Icon placed in the header of each patchable column.
   */
  private ImageIcon ficon = ImageMgr.getImageIcon("male");

  public static final String STEREO_SURROUND = "stereoSurround";
  public static final String MONO = "mono";
  public static final String DIAGNOSTICS = "diag";

  public List getIOLists() {
    return AudioSystem.getAudioSystem().getAllOutputPortLists();
  }

  protected void installRenderers() {
    getTable().setDefaultRenderer(Object.class, renderer);

    MultiLineHeaderRenderer irender = new MultiLineHeaderRenderer(ficon);
    // The patchable column set is read from the model currently behind the sorter, so this needs a
    // model to be installed first. Each entry is a boxed column index passed straight to the
    // column model.
    IOListViewModel model = (IOListViewModel) getTable().getModelFromSorter();
    Set patchable = model.getPatchableColumns();

    TableColumnModel colModel = getTable().getColumnModel();
    Iterator iter = patchable.iterator();
    while (iter.hasNext()) {
      colModel.getColumn(((Integer) iter.next()).intValue()).setHeaderRenderer(irender);
    }

  }


  public void initListView() {
    List buttonNames = new ArrayList();
    buttonNames.add(STEREO_SURROUND);
    buttonNames.add(MONO);
    buttonNames.add(DIAGNOSTICS);

    // The mappings are added before initialise is given the same three names.
    createMapping();

    initialise(buttonNames, true);

    jbInit();
  }

  /**
   * Each list name is bound to the table model class that lays out its columns.
   */
  protected void createMapping() {
    addMapping(STEREO_SURROUND, StereoIOListViewModel.class, null);
    addMapping(MONO, MonoIOListViewModel.class, null);
    addMapping(DIAGNOSTICS, DiagnosticIOListViewModel.class, null);
  }


  /**
   * Only port-name columns that hold a port are selectable: columns 1 and 2 for stereo, and column
   * 1 for mono and diagnostics. Those columns get the disable colour when the row has no port
   * there. Every other column is left uncoloured.
   */
  private static final class PatchRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      JWelveviaTable welveviaTbl = (JWelveviaTable) table;
      IOListViewModel model = (IOListViewModel) welveviaTbl.getModelFromSorter();


      Color bg = null;
      Color selectedBg = null;
      Color fg = null;
      boolean selectable = false;

      ((JLabel) comp).setIcon(null);

      // ase is null where the row has no port in this column, which chooses the disable colour
      // below.
      AssignableSetupEntity ase = model.getASE(row, column);

      if (model instanceof StereoIOListViewModel) {
        if (column == 1 || column == 2) {
          if (ase != null) {
            selectable = true;
            // Isolation sets the background and locking sets the text colour, so one port can show
            // both.
            boolean isIsolated = OutputsModel.getOutputsModel().isOutputIsolated(ase.getPortKey());
            if (isIsolated) {
              bg = DeskColours.ISOLATE;
            }

            if (OutputsModel.getOutputsModel().isOutputLocked(ase.getPortKey())) {
              fg = DeskColours.LOCK;
            }
            ((JLabel) comp).setIcon(PortIconMgr.getIcon(ase));
          }
          else {
            bg = DeskColours.DISABLE_COLOUR;
          }
        }

      }
      else if (model instanceof MonoIOListViewModel) {
        if (column == 1) {
          if (ase != null) {
            selectable = true;
            boolean isIsolated = OutputsModel.getOutputsModel().isOutputIsolated(ase.getPortKey());
            if (isIsolated) {
              bg = DeskColours.ISOLATE;
            }

            if (OutputsModel.getOutputsModel().isOutputLocked(ase.getPortKey())) {
              fg = DeskColours.LOCK;
            }
            ((JLabel) comp).setIcon(PortIconMgr.getIcon(ase));
          }
          else {
            bg = DeskColours.DISABLE_COLOUR;
          }
        }

      }
      else if (model instanceof DiagnosticIOListViewModel) {
        if (column == 1) {
          if (ase != null) {
            selectable = true;
            boolean isIsolated = OutputsModel.getOutputsModel().isOutputIsolated(ase.getPortKey());
            if (isIsolated) {
              bg = DeskColours.ISOLATE;
            }

            if (OutputsModel.getOutputsModel().isOutputLocked(ase.getPortKey())) {
              fg = DeskColours.LOCK;
            }
            ((JLabel) comp).setIcon(PortIconMgr.getIcon(ase));
          }
          else {
            bg = DeskColours.DISABLE_COLOUR;
          }
        }

      }

      // When a cell is selectable, the moving or patch colour is used unless the port is
      // isolated, in which case the isolate colour is kept.
      if (selectable) {
        // Worked through: an isolated port that is also moving keeps ISOLATE because bg is already
        // set. A non-isolated moving port gets MOVING, and any other selectable port gets PATCH.
        if (bg == null && OutputsModel.getOutputsModel().isMoving(ase.getPortKey())) {
          bg = DeskColours.MOVING;
        }
        else if (bg == null) {
          bg = DeskColours.PATCH;
        }

        // Every selectable cell gets the same selected colour, so selecting a cell hides its
        // isolate, moving or patch colour.
        selectedBg = DeskColours.SELECTED_PATCH;
      }

      // Cells that are not selectable never take selection colours, even in a selected row.
      if (isSelected && selectable) {
        comp.setForeground(table.getSelectionForeground());
        if (selectedBg != null) {
          comp.setBackground(selectedBg);
        }
        else if (bg != null) {
          comp.setBackground(bg.darker());
        }
        else {
          comp.setBackground(table.getSelectionBackground());
        }

      }
      else {
        // Locked ports are drawn bold in a darker lock colour. Other cells keep the font the
        // superclass call already set and use black text.
        if (fg == null) {
          comp.setForeground(Color.black);
        }
        else {
          Font tableFont = table.getFont();
          comp.setFont(new Font(tableFont.getName(), Font.BOLD, tableFont.getSize()));
          comp.setForeground(fg.darker());
        }

        if (bg != null) {
          comp.setBackground(bg);
        }
        else {
          comp.setBackground(Color.white);
        }
      }

      // The cell is made transparent only when its background equals an opaque table's background.
      // Otherwise it stays opaque so its own colour is painted.
      Color back = getBackground();
      boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
      setOpaque(!colorMatch);

      return this;
    }
  }

}
