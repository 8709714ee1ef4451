/*
 * Shows two tables side by side: devices available on the network and devices placed in the
 * network configuration. The buttons between them move devices across, delete them, load them from
 * ini files and edit the selected one. Every change goes through the shared EditNetworkModel. The
 * panel listens to that model and to the AudioSystem, and refreshes both table models when they
 * report additions, resets, renames or state changes. Selecting a row in one table clears the
 * selection in the other and loads that device into the EditFieldsPanel, whose update button
 * writes the node id and friendly name back to the model. The current tech mode decides whether
 * the remove and reset buttons are active.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.button.ActivateableButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.table.HeaderListener;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.SortButtonRenderer;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.network.NetworkBoxConfiguration;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteNodeState;
import com.welvevia.system.network.RemoteSDI8InputDevice;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.util.usermode.TechModeModel;
import com.welvevia.zeus.common.gui.network.confriob.NetworkIniFileChooser;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * jbInit lays out the fields below, so the edit model, both table models, the sorter and the edit
 * panel must exist before it is called.
 */
public class EditDevicesPanel extends JPanel {
  // Set up the Resources stuff
  static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.edit.Res");
  private JWelveviaTable availDeviceTable = new JWelveviaTable();
  /**
   * The constructor replaces this table with one whose model is the sorter over the placed-devices
   * model.
   */
  private JWelveviaTable netDeviceTable = new JWelveviaTable();
  private DeviceTableModel availDeviceTableModel;
  private NetworkTableModel netDeviceTableModel;
  private WelveviaScrollPane availDeviceScroll = new WelveviaScrollPane();
  private WelveviaScrollPane netDeviceScroll = new WelveviaScrollPane();
  private JPanel funcButtons = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private JButton addBtn = new JButton();
  private ActivateableButton removeAllBtn = new ActivateableButton();
  private ActivateableButton removeBtn = new ActivateableButton();
  private JButton addAllBtn = new JButton();
  private EditFieldsPanel editPanel;
  private ActivateableButton resetBtn = new ActivateableButton();
  private EditNetworkModel model;
  private JPanel editNetworkPanel = new JPanel();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private ActionButton updateBtn = new ActionButton();
  /**
   * Wraps netDeviceTableModel, so any view row of the placed-devices table must pass through
   * getModelIndex before the model is asked for a device; header clicks drive its ordering.
   */
  private TableSorter sorter;
  /**
   * Registered with both the edit model and the AudioSystem, so this one handler receives network
   * edit events and device state events.
   */
  private EventListener modelListener = new EventListener() {
    public void eventGenerated(EventType event, Object closure, Object source) {
      if (event == NetworkEvents.ASSIGNED_ADDED
          || event == NetworkEvents.RESET
          || event == NetworkEvents.AVAILABLE_ADDED) {
        // Additions and resets can change which rows exist in either table, so both models fire a
        // full data change; that also makes the TableModelListeners run checkAllButtons again.
        netDeviceTableModel.fireTableDataChanged();
        availDeviceTableModel.fireTableDataChanged();
      } else if (event == NetworkEvents.DEVICE_NAME_CHANGED) {
        // A rename or state change keeps the same set of rows, so only a row update is fired,
        // which repaints names and state icons.
        netDeviceTableModel.fireTableRowsUpdated(0, netDeviceTableModel.getRowCount());
        availDeviceTableModel.fireTableRowsUpdated(0, availDeviceTableModel.getRowCount());

        // refresh the edit form if it shows the renamed device
        RemoteDevice device = (RemoteDevice) closure;
        if (device.equals(editPanel.getDevice())) {
          editPanel.setElement(device);
        }
      } else if (event == AudioSystem.DEVICE_STATE_CHANGED) {
        netDeviceTableModel.fireTableRowsUpdated(0, netDeviceTableModel.getRowCount());
        availDeviceTableModel.fireTableRowsUpdated(0, availDeviceTableModel.getRowCount());
      }
    }
  };
  /**
   * The closure of MODE_CHANGED carries the new TechMode, which techModeChanged turns into the
   * active state of the restricted buttons.
   */
  private EventListener techModeListener = new EventListener() {
    public void eventGenerated(EventType event, Object closure, Object source) {
      if (event == TechModeModel.MODE_CHANGED) {
        techModeChanged((TechMode) closure);
      }
    }
  };
  private ActionButton removeDeviceBtn = new ActionButton();
  private ActionButton addDeviceBtn = new ActionButton();
  private Border border1;
  private TitledBorder titledBorder1;
  private Border border2;
  private TitledBorder titledBorder2;
  /**
   * Filled lazily by getFlashPanel; jbInit declares a local variable of the same name for the
   * outer wrapper.
   */
  private JPanel flashPanel = null;
  private FlashFileView flashFileView = new FlashFileView();

  public EditDevicesPanel() {
    // Edits the shared EditNetworkModel instance.
    this(EditNetworkModel.instance());
  }

  public EditDevicesPanel(EditNetworkModel model) {
    this.model = model;
    editPanel = new EditFieldsPanel(model);
    availDeviceTableModel = new DeviceTableModel(model);
    netDeviceTableModel = new NetworkTableModel(model);
    sorter = new TableSorter(netDeviceTableModel);
    netDeviceTable = new JWelveviaTable(sorter);
    if (!AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork()) {
      // The node state icon renderer goes on column 3 of the placed-devices table only when the
      // audio system is not a RIOB fitted with no network.
      netDeviceTable.getColumnModel().getColumn(3).setCellRenderer(new NetworkNameRenderer());
    }
    // Layout and listeners need the models, sorter and tables built above, so jbInit must come
    // after them.
    jbInit();
    model.addListener(modelListener);
    AudioSystem.getAudioSystem().addListener(modelListener);
    // Applies the current mode once before listening, so the restricted buttons start in the right
    // state instead of waiting for the first mode change.
    techModeChanged(ConsoleState.getConsoleState().getTechModeModel().getTechMode());
    ConsoleState.getConsoleState().getTechModeModel().addListener(techModeListener);
  }

  private void jbInit() {
    SortButtonRenderer renderer = new SortButtonRenderer();
    JTableHeader header = netDeviceTable.getTableHeader();
    border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(border1, res.getString("Available_devices"));
    border2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));
    titledBorder2 = new TitledBorder(border2, res.getString("Devices_placed"));
    header.setDefaultRenderer(renderer);
    header.setReorderingAllowed(true);
    // HeaderListener connects header clicks to the sorter and the sort button renderer, so
    // clicking a column re-sorts the placed devices.
    header.addMouseListener(new HeaderListener(header, renderer, sorter));
    availDeviceTable.setModel(availDeviceTableModel);
    funcButtons.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setHgap(5);
    gridLayout1.setRows(5);
    gridLayout1.setVgap(5);
    addBtn.setText(res.getString("Add"));
    // Add, Add All, Remove, Remove All and the delete button start disabled; checkAllButtons and
    // the selection handlers enable them once rows or a selection exist.
    addBtn.setEnabled(false);
    addBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addBtn_actionPerformed(e);
      }
    });
    removeAllBtn.setText(res.getString("Remove_All"));
    removeAllBtn.setEnabled(false);
    removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeAllBtn_actionPerformed(e);
      }
    });
    removeBtn.setText(res.getString("Remove"));
    removeBtn.setEnabled(false);
    removeBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeBtn_actionPerformed(e);
      }
    });
    addAllBtn.setText(res.getString("Add_All"));
    addAllBtn.setEnabled(false);
    addAllBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addAllBtn_actionPerformed(e);
      }
    });

    editNetworkPanel.setLayout(gridBagLayout2);
    updateBtn.setPreferredSize(new Dimension(73, 40));
    updateBtn.setText(res.getString("Update_Row"));
    updateBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateBtn_actionPerformed(e);
      }
    });
    resetBtn.setText(res.getString("Reset"));
    resetBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetBtn_actionPerformed(e);
      }
    });
    removeDeviceBtn.setText(res.getString("Remove_Device_from"));
    removeDeviceBtn.setEnabled(false);
    removeDeviceBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeDeviceBtn_actionPerformed(e);
      }
    });
    addDeviceBtn.setText(res.getString("Add_Device_to"));
    addDeviceBtn.setEnabled(false);
    // Ends up enabled from the start, because loading devices from ini files needs no selection.
    addDeviceBtn.setEnabled(true);
    addDeviceBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addDeviceBtn_actionPerformed(e);
      }
    });
    // The edit form has vertical weight 2 and the update button 0, so the form takes all spare
    // height of the edit area.
    editNetworkPanel.add(editPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 2.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    editNetworkPanel.add(updateBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    availDeviceScroll.setBorder(titledBorder1);
    netDeviceScroll.setBorder(titledBorder2);
    funcButtons.add(addBtn, null);
    funcButtons.add(addAllBtn, null);
    funcButtons.add(removeBtn, null);
    funcButtons.add(removeAllBtn, null);
    funcButtons.add(resetBtn, null);

    // put the center bits into a Panel
    JPanel centerControls = new JPanel();
    centerControls.setLayout(new GridBagLayout());
    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.gridx = 0;
    gbc1.gridwidth = 1;
    gbc1.weightx = 1.0;
    gbc1.fill = GridBagConstraints.BOTH;
    gbc1.insets = new Insets(10, 5, 10, 5);

    gbc1.gridy = 0;
    gbc1.gridheight = 4;
    // Vertical weights 50, 3, 3 and 25 divide spare height in the middle column; for example, of
    // 81 spare pixels the function buttons get 50, each device button 3 and the edit area 25.
    gbc1.weighty = 50.0;
    centerControls.add(funcButtons, gbc1);
    gbc1.gridy = 4;
    gbc1.gridheight = 1;
    gbc1.weighty = 3.0;
    centerControls.add(removeDeviceBtn, gbc1);
    gbc1.gridy = 5;
    gbc1.gridheight = 1;
    gbc1.weighty = 3.0;
    gbc1.insets.bottom = 2;
    gbc1.insets.top = 2;
    centerControls.add(addDeviceBtn, gbc1);
    gbc1.gridy = 6;
    gbc1.gridheight = 3;
    gbc1.weighty = 25.0;
    gbc1.insets.bottom = 10;
    gbc1.insets.top = 10;
    centerControls.add(editNetworkPanel, gbc1);

    // Put the flash panel into a Panel.
    JPanel flashPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    flashPanel.add(getFlashPanel());

    // put the main Panel together to be added.
    JPanel mainPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc2 = new GridBagConstraints();
    gbc2.gridy = 0;
    gbc2.gridheight = 1;
    gbc2.fill = GridBagConstraints.BOTH;
    gbc2.weighty = 1.0;
    gbc2.gridx = 0;
    gbc2.gridwidth = 4;
    // Horizontal weights 30, 2 and 30 make the two tables grow equally while the button column
    // barely grows; of 62 spare pixels each table gets 30 and the middle gets 2.
    gbc2.weightx = 30.0;
    mainPanel.add(availDeviceScroll, gbc2);
    gbc2.gridx = 4;
    gbc2.gridwidth = 1;
    gbc2.weightx = 2.0;
    mainPanel.add(centerControls, gbc2);
    gbc2.gridx = 5;
    gbc2.gridwidth = 4;
    gbc2.weightx = 30.0;
    mainPanel.add(netDeviceScroll, gbc2);

    // set up the top Panel, with the flash panel in its own Panel at the bottom.
    setLayout(new BorderLayout());
    add(mainPanel, BorderLayout.CENTER);
    add(flashPanel, BorderLayout.SOUTH);
    availDeviceScroll.setViewportView(availDeviceTable);
    netDeviceScroll.setViewportView(netDeviceTable);

    availDeviceTable.setRowSelectionAllowed(true);
    availDeviceTable.setColumnSelectionAllowed(false);
    netDeviceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent event) {
        // Acts only once the selection settles, so dragging across rows does not reload the edit
        // form at every step.
        if (!event.getValueIsAdjusting()) {
          updateEditPanelNetwork(netDeviceTable.getSelectedRow());
        }
      }
    });
    // The model of netDeviceTable is the sorter here, so this reacts to the sorter's change events
    // that follow the placed-devices model.
    netDeviceTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        checkAllButtons();
      }
    });
    availDeviceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
          updateEditPanelDevices(availDeviceTable.getSelectedRow());
        }
      }
    });
    availDeviceTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        checkAllButtons();
      }
    });
    // Sets Add All and Remove All once for the rows present when the panel is built.
    checkAllButtons();
  }

  /**
   * Add All needs at least one available row and Remove All at least one placed row; runs after
   * every change to either table model.
   */
  private void checkAllButtons() {
    // check to see if there are any in the available list
    if (availDeviceTable.getRowCount() == 0) {
      addAllBtn.setEnabled(false);
    } else {
      addAllBtn.setEnabled(true);
    }
    // check to see if there are any in net device list
    if (netDeviceTable.getRowCount() == 0) {
      removeAllBtn.setEnabled(false);
    } else {
      removeAllBtn.setEnabled(true);
    }
  }

  /**
   * row is a view index from the sorted table, or -1 when the selection becomes empty.
   */
  private void updateEditPanelNetwork(int row) {
    if (row > -1) {
      // If the available table had a selection, clearing it runs updateEditPanelDevices with -1,
      // which clears the form and disables Add and the delete button before the form is refilled
      // below.
      availDeviceTable.clearSelection();
      // After sorting, view row 0 may hold model row 4, and getAssignedDevice expects the model
      // row.
      row = sorter.getModelIndex(row);
      editPanel.setElement(model.getAssignedDevice(row));
      removeBtn.setEnabled(true);
    } else {
      editPanel.clearForm();
      removeBtn.setEnabled(false);
    }
  }

  /**
   * The available table is not wrapped in the sorter, so its view row goes to the model unchanged.
   */
  private void updateEditPanelDevices(int row) {
    if (row > -1) {
      // Mirrors updateEditPanelNetwork: only one table holds a selection at a time, so the form
      // always shows the device picked last.
      netDeviceTable.clearSelection();
      editPanel.setElement(model.getAvailableDevice(row));
      addBtn.setEnabled(true);
      removeDeviceBtn.setEnabled(true);
    } else {
      editPanel.clearForm();
      addBtn.setEnabled(false);
      removeDeviceBtn.setEnabled(false);
    }
  }

  void addBtn_actionPerformed(ActionEvent e) {
    int[] rows = availDeviceTable.getSelectedRows();
    if (rows.length > 0) {

      // All devices are resolved from the selected indices before any add, because an add can fire
      // ASSIGNED_ADDED, which rebuilds both tables and their selection.
      java.util.List devicesToAdd = new ArrayList();
      for (int sr = 0; sr < rows.length; sr++) {
        int row = rows[sr];
        if (row > -1) {
      		devicesToAdd.add(model.getAvailableDevice(row));
        }
      }

    	for(Iterator iterator = devicesToAdd.iterator(); iterator.hasNext();) {
    		RemoteDevice device = (RemoteDevice)iterator.next();
		    // A false result means the model did not place the device; only SDI and SDI 8 input
		    // boxes get a message naming their box character, and other device types show none.
		    if (!model.add(device)) {
		      if (device instanceof RemoteSDIDevice) {
		        RemoteSDIDevice sdiDevice = ((RemoteSDIDevice) device);
		        MsgOptionPane.showMessageDialog(
		            "<html>SDI box " + sdiDevice.getBoxCharacter() + "</html>",
		            "SDI Box Already Exists ", MsgOptionPane.INFORMATION_MESSAGE);
		      } else {
		        if (device instanceof RemoteSDI8InputDevice) {
		          RemoteSDI8InputDevice sdiDevice = ((RemoteSDI8InputDevice) device);
		          MsgOptionPane.showMessageDialog(
		              "<html>SDI 8 Input box " + sdiDevice.getBoxCharacter() + "</html>",
		              "SDI 8 Input Box Already Exists ", MsgOptionPane.INFORMATION_MESSAGE);
		        }
		      }
		    }
    	}
    }
  }

  /**
   * Asks for confirmation before changing a loaded configuration; on yes the model is reset.
   * @return true if the change may go ahead
   */
  private boolean checkConfigChange() {
    // With no configuration loaded, the change goes ahead without a question.
    if (!model.isLoaded()) {
      return true;
    } else {
      int ans = MsgOptionPane.showConfirmDialog(
          res.getString("If_a_node_is_removed"),
          res.getString("Remove_Node_warning"),
          MsgOptionPane.YES_NO_OPTION);
      if (ans == MsgOptionPane.YES_OPTION) {
        // The reset happens before the caller goes on, so a yes both clears the loaded
        // configuration and lets the removal proceed.
        model.reset();
      }
      return ans == MsgOptionPane.YES_OPTION;
    }
  }

  void removeAllBtn_actionPerformed(ActionEvent e) {
    // Removes everything only after a yes, or at once when no configuration is loaded.
    if (checkConfigChange()) {
      model.removeAll();
    }
  }

  void removeBtn_actionPerformed(ActionEvent e) {
    int[] rows = netDeviceTable.getSelectedRows();
    if (rows.length > 0) {

      java.util.List devicesToRemove = new ArrayList();
      for (int sr = 0; sr < rows.length; sr++) {
        int row = rows[sr];
        // checkConfigChange is evaluated for each selected row, so with a loaded configuration the
        // question can come once per row; rows answered with no are skipped, and kept rows are
        // converted through the sorter to model indices.
        if (row > -1 && checkConfigChange()) {
      		  devicesToRemove.add(model.getAssignedDevice(sorter.getModelIndex(row)));
        }
      }

    	// Removal starts only after all devices are collected, so index shifts caused by each
    	// removal cannot affect which devices are taken.
    	for(Iterator iterator = devicesToRemove.iterator(); iterator.hasNext();) {
    		model.remove((RemoteDevice)iterator.next());
    	}
    }
  }

  /**
   * Adds all available devices and warns the operator about any SDI boxes that
   * could not be added because their box number is already assigned.
   */
  void addAllBtn_actionPerformed(ActionEvent e) {
    // addAll returns the entries it could not add; with two entries a and b the message reads SDI
    // Boxes [a,b] followed by Already assigned, and a single entry keeps the singular SDI Box.
    java.util.List notAddedList = model.addAll();
    if (!notAddedList.isEmpty()) {
      String sdiBoxMsg = "SDI Box ";
      if (notAddedList.size() > 1) {
        sdiBoxMsg = "SDI Boxes ";
      }
      StringBuffer buffer = new StringBuffer();
      buffer.append("<html>").append(sdiBoxMsg).append("[").append("</html>");
      for (int index = 0; index < notAddedList.size(); index++) {
        buffer.append(String.valueOf(notAddedList.get(index)));
        // Puts a comma between entries but not after the last one.
        if (index != notAddedList.size() - 1) {
          buffer.append(",");
        }
      }
      buffer.append("]");
      MsgOptionPane.showMessageDialog(
          buffer.toString() + "<html><p>&nbsp;Already assigned</html>",
          " Same SDI box number ", MsgOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Applies the edit form to its device in two independent steps, node id first and friendly name
   * second; nothing happens when the form holds no device.
   */
  void updateBtn_actionPerformed(ActionEvent e) {
    RemoteDevice device = editPanel.getDevice();
    if (device != null) {
      // first change the NODE ID
      try {
        // A false result means the id is already in use, and the form is set back to the device's
        // current node id; a NumberFormatException from this step is caught and ignored, so the
        // name step still runs.
        boolean nodeChanged = model.setNode(device, editPanel.getNodeId());
        if (!nodeChanged) {
          MsgOptionPane.showMessageDialog(
              "Cannot change the node to " + editPanel.getNodeId()
              + " as it is already being used",
              "Node Error", MsgOptionPane.INFORMATION_MESSAGE);
          editPanel.resetNode(device.getNodeId());
        }
      } catch (NumberFormatException ex) {
      }
      // second change the IP friendly name
      String newIPFriendlyName = editPanel.getIPFriendlyName();
      // The name step runs when the typed name differs from the current one, or when the box still
      // carries its default name even though the text is unchanged.
      if (!newIPFriendlyName.equals(device.getIPFriendlyName())
          || device.doesBoxHasDefaultName()) {
        // An unavailable node cannot be renamed, so the form is reloaded from the device to drop
        // the typed name.
        if (device.getNodeState() == RemoteNodeState.REMOTE_UNAVAILABLE) {
          MsgOptionPane.showMessageDialog(res.getString("Cannot_change_the"),
              res.getString("Change_name_error"), MsgOptionPane.INFORMATION_MESSAGE);
          editPanel.setElement(device);
        } else {
          // Equipment type 1 is treated as a desk, as the inline note says, and desks keep their
          // name.
          if (device.getEquipmentType() == 1) { // Desk
            MsgOptionPane.showMessageDialog("Cannot change the name of a Desk",
                "Cannot change the name of a Desk", MsgOptionPane.INFORMATION_MESSAGE);
            editPanel.setElement(device);
          } else {
            int ans = MsgOptionPane.showConfirmDialog(res.getString("Are_you_sure_you_want") +
                newIPFriendlyName +
                res.getString("from") +
                device.getIPFriendlyName() +
                res.getString("_p_this_change_might"),
                res.getString("Change_IP_Friendly"),
                MsgOptionPane.YES_NO_OPTION,
                MsgOptionPane.INFORMATION_MESSAGE);
            if (ans == MsgOptionPane.YES_OPTION) {
              // The model renames the device only after the operator confirms.
              model.setIPFriendlyName(newIPFriendlyName, device);
            }
          }
        }
      }
      // Repaints the placed rows so the node id and name show the outcome, whether or not a change
      // was accepted.
      netDeviceTableModel.fireTableRowsUpdated(0, netDeviceTableModel.getRowCount());
    }
  }

  /**
   * Unlike Remove All, clears the placed list without asking about a loaded configuration.
   */
  private void resetBtn_actionPerformed(ActionEvent e) {
    model.removeAll();
  }

  /**
   * Loads devices from the chosen network ini files and adds those not yet known.
   */
  private void addDeviceBtn_actionPerformed(ActionEvent e) {
    NetworkIniFileChooser fileChooser = new NetworkIniFileChooser();
    // The chooser opens in the network path directory and allows several files to be picked at
    // once.
    File dir = new File(NetworkPath.getNetworkPath());
    fileChooser.setCurrentDirectory(dir);
    fileChooser.setMultiSelectionEnabled(true);
    int ans = fileChooser.showOpenDialog(ParentFrameHolder.instance().getMainFrame());
    if (ans == JFileChooser.APPROVE_OPTION) {
      File[] files = fileChooser.getSelectedFiles();
      if (files != null) {
        if (files.length > 0) {
          javax.swing.filechooser.FileFilter filter = fileChooser.getMainFilter();
          for (int index = 0; index < files.length; index++) {
            // Files rejected by the chooser's main filter are skipped.
            if (filter.accept(files[index])) {
              IniFile inifile = new IniFile();
              try {
                inifile.loadText(files[index].getPath());
                // Both port addresses, the name and the flavour come from the DEVICE section of
                // the chosen file.
                String IPPort1 = inifile.getValue("DEVICE", "ip port1");
                String IPPort2 = inifile.getValue("DEVICE", "ip port2");
                String name = inifile.getValue("DEVICE", "name");
                String boxFlavourString = inifile.getValue("DEVICE", "Box Flavour");

                NetworkBoxConfiguration.BoxFlavour boxFlavour;
                try {
                  // Any failure, such as a missing or unknown Box Flavour value, falls back to
                  // PreDefined.
                  boxFlavour = NetworkBoxConfiguration.BoxFlavour.valueOf(boxFlavourString);
                } catch (Exception iae) {
                  boxFlavour = NetworkBoxConfiguration.BoxFlavour.PreDefined;
                }

                RemoteDevice device = null;
                // The flavour picks the device class; SDI and SDI 8 input get their own classes,
                // and every other flavour, PreDefined included, gives a plain RemoteDevice.
                if (boxFlavour == NetworkBoxConfiguration.BoxFlavour.SDI) {
                  device = new RemoteSDIDevice((new Integer(NetworkUtils.convertIP(IPPort1))),
                      (new Integer(NetworkUtils.convertIP(IPPort2))),
                      name);
                } else if (boxFlavour == NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT) {
                  device = new RemoteSDI8InputDevice((new Integer(NetworkUtils.convertIP(IPPort1))),
                      (new Integer(NetworkUtils.convertIP(IPPort2))),
                      name);
                } else {
                  device = new RemoteDevice((new Integer(NetworkUtils.convertIP(IPPort1))),
                      (new Integer(NetworkUtils.convertIP(IPPort2))),
                      name);
                }

                // The device loads its own data from the network path; it is then added only if no
                // device is known at its port 1 address, so loading the same file twice adds it
                // once.
                device.loadFile(NetworkPath.getNetworkPath());
                if (RemoteAudioSystem.instance().getRemoteDevice(device.getIPAddresses().getIPPort1()) == null) {
                  RemoteAudioSystem.instance().addDevice(device);
                }
              } catch (Exception ioe) {
                // A failure on one file is printed and the loop goes on with the next file.
                System.out.println("Error " + ioe.toString());
              }
            }
          }
        }
      }
    }
  }

  /**
   * Deletes the selected available devices after one confirmation, using the singular or plural
   * question depending on how many rows are selected.
   */
  private void removeDeviceBtn_actionPerformed(ActionEvent e) {
    int[] rows = availDeviceTable.getSelectedRows();
    if (rows.length > 0) {
      String question;
      if (rows.length == 1) {
        question = res.getString("Please_confirm_that");
      } else {
        question = res.getString("Please_confirm_thats");
      }
      int ans = MsgOptionPane.showConfirmDialog(question,
          res.getString("Remove_Device"),
          MsgOptionPane.YES_NO_OPTION, MsgOptionPane.INFORMATION_MESSAGE);
      if (ans == MsgOptionPane.YES_OPTION) {
    	  // Devices are collected before any deletion, as in the add and remove handlers, so each
    	  // selected index is read before the tables change.
    	  java.util.List devicesToDelete = new ArrayList();
    	  for (int sr = 0; sr < rows.length; sr++) {
    	        int row = rows[sr];
    	        if (row > -1) {
    	      	  devicesToDelete.add(model.getAvailableDevice(row));
    	        }
    	  }
    	  for(Iterator iterator = devicesToDelete.iterator(); iterator.hasNext();)
    		  model.deleteDevice((RemoteDevice)iterator.next());
      }
    }
  }

  private void techModeChanged(TechMode techMode) {
    // True for any mode but FE_USER_MODE, so the restricted buttons and edit fields are inactive
    // only in that mode.
    boolean enabled = techMode != TechMode.FE_USER_MODE || techMode == TechMode.FE_DEBUG;
    updateRestrictedUse(enabled);
    editPanel.updateRestrictedUse(enabled);
  }

  private void updateRestrictedUse(boolean enabled) {
    // Only Remove All, Remove and Reset are restricted; the add and device buttons keep their
    // state.
    removeAllBtn.setActive(enabled);
    removeBtn.setActive(enabled);
    resetBtn.setActive(enabled);
  }

  /**
   * Renders a network table cell with the node state icon of the device in that row.
   */
  private static final class NetworkNameRenderer extends DefaultTableCellRenderer {
    /**
     * The table's model must be a TableSorter over a NetworkTableModel, which holds only for the
     * placed-devices table; the text comes from the default renderer, and the icon is the node
     * state image of the device in that row.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
      Component comp = super.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);
      TableSorter tableSorter = (TableSorter) table.getModel();
      NetworkTableModel tableModel = (NetworkTableModel) tableSorter.getModel();
      // The view row is converted through the sorter so the icon matches the device shown in that
      // row after sorting.
      RemoteDevice ne = tableModel.getDeviceAtRow(tableSorter.getModelIndex(row));
      setIcon(ne.getNodeState().getImage());
      return comp;
    }
  }

  private JPanel getFlashPanel(){
    // Builds the panel and initialises the flash file view only on the first call, then returns
    // the same panel on every later call.
    if(flashPanel == null){
      flashPanel = new JPanel();
      flashPanel.add(flashFileView);
      flashFileView.jbInit();
    }
    return flashPanel;
  }

  public void setFlashFileModel(FlashFileModel model){
    // Passes the model straight to the flash view; this can be called after construction.
    flashFileView.setFlashFileModel(model);
  }
}
