/*
 * Builds the desk serial ports page: an editable port table backed by a SerialPortTableModel over
 * the given SerialPortModel, a status pane holding a PortHBView, a note pane and a separate
 * function table. The constructor reads the serial functions from the audio system before jbInit
 * runs, because jbInit fills the function choices from that list. jbInit fills each choice list,
 * attaches a combo box editor to the matching port table column, and lays everything out on a
 * GridBagLayout. LabelEditor edits the interface name column.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.serial.BaudRate;
import com.welvevia.system.audio.common.serial.WelveviaHub;
import com.welvevia.system.audio.common.serial.DataBits;
import com.welvevia.system.audio.common.serial.FlowControl;
import com.welvevia.system.audio.common.serial.Parity;
import com.welvevia.system.audio.common.serial.SerialFunction;
import com.welvevia.system.audio.common.serial.StopBits;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public class DeskPortsView extends JPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");

    /**
     * Resolved through the translation bundle when the class loads, so it follows the default
     * locale in effect then.
     */
    public static final String CARDNAME = res.getString("Ports");
    private JLabel lblPorts = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private SerialPortTableModel serialPortModel;
    private FunctionTableModel functionTableModel;
    private WelveviaScrollPane interfaceTableScrollPane;
    private JWelveviaTable interfaceTable;
    private WelveviaScrollPane functiomScrollPane;
    private JWelveviaTable  functionTable;
    private JLabel lblInterface = new JLabel();
    /**
     * Each combo box below becomes the editor component for one column of the port table, so every
     * row of that column edits through the same instance.
     */
    private JComboBox function  = new JComboBox();
    private JComboBox hubID = new JComboBox();
    private JComboBox baudRate = new JComboBox();
    private JComboBox parity = new JComboBox();
    private JComboBox flowControl = new JComboBox();
    private JComboBox dataBits = new JComboBox();
    private JComboBox stopBits = new JComboBox();
    /**
     * Choice lists for the combo boxes, filled once in jbInit.
     */
    private DefaultComboBoxModel functionModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel hubIDModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel baudRateModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel parityModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel flowControlModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel dataBitsModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel stopBitsModel = new DefaultComboBoxModel();
    private SerialPortModel model;
    private JPanel statusPane = new JPanel();
    private JLabel lblStatus = new JLabel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private PortHBView hbView;
    /**
     * Serial functions reported by the audio system, read in the constructor before jbInit.
     */
    private ArrayList functionList;
    private JPanel notePane = new JPanel();
    private TitledBorder titledBorder1;
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private JLabel lblNote = new JLabel();

    public DeskPortsView(SerialPortModel model) {
        this.model = model;
        // Must come before jbInit, which loops over functionList.
        this.functionList = AudioSystem.getAudioSystem().getSerialInterfaces();
        jbInit();
    }

    private void jbInit() {
        ArrayList hubs = WelveviaHub.getDeskHubs();

        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Note:");
        // The not-connected entry is placed first, ahead of the desk hubs.
        hubIDModel.addElement(WelveviaHub.NOT_CONNECTED);
        for(int num = 0; num < hubs.size(); num++)
        {
            hubIDModel.addElement(hubs.get(num));
        }
        hubID.setModel(hubIDModel);

        // No-function comes first, followed by each serial interface in the order the audio system
        // lists them.
        functionModel.addElement(SerialFunction.NO_FUNCTION);
        for(int func = 0; func < this.functionList.size(); func++)
        {
            functionModel.addElement(functionList.get(func));
        }
        function.setModel(functionModel);

        // Fixed choices: four baud rates, three parity modes, flow control on or off, three
        // data-bit options and two stop-bit options.
        baudRateModel.addElement(BaudRate.BAUD_9600);
        baudRateModel.addElement(BaudRate.BAUD_19200);
        baudRateModel.addElement(BaudRate.BAUD_38400);
        baudRateModel.addElement(BaudRate.BAUD_115200);
        baudRate.setModel(baudRateModel);

        parityModel.addElement(Parity.NONE);
        parityModel.addElement(Parity.ODD);
        parityModel.addElement(Parity.EVEN);
        parity.setModel(parityModel);

        flowControlModel.addElement(FlowControl.FLOW_CONTROL_ON);
        flowControlModel.addElement(FlowControl.FLOW_CONTROL_OFF);
        flowControl.setModel(flowControlModel);

        dataBitsModel.addElement(DataBits.DATA_BITS_6);
        dataBitsModel.addElement(DataBits.DATA_BITS_7);
        dataBitsModel.addElement(DataBits.DATA_BITS_8);
        dataBits.setModel(dataBitsModel);

        stopBitsModel.addElement(StopBits.STOP_BITS_1);
        stopBitsModel.addElement(StopBits.STOP_BITS_2);
        stopBits.setModel(stopBitsModel);

        serialPortModel = new SerialPortTableModel(model);
        functionTableModel = new FunctionTableModel();
        interfaceTableScrollPane = new WelveviaScrollPane();
        functiomScrollPane = new WelveviaScrollPane();
        interfaceTable = new JWelveviaTable(serialPortModel);
        interfaceTable.setRowHeight(30);
        functionTable = new JWelveviaTable(functionTableModel);

        // Both tables allow one selected row at a time; port table rows are 30 pixels high.
        functionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        interfaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Each editor is a DefaultCellEditor around the matching combo box; when editing stops,
        // Swing takes the combo's selected item as the new cell value and passes it to the table
        // model's setValueAt.
        TableColumn hubIDColumn = interfaceTable.getColumnModel().getColumn(SerialPortTableModel.HUB_ID);
        hubIDColumn.setCellEditor(new DefaultCellEditor(this.hubID));

        TableColumn baudRateColumn = interfaceTable.getColumnModel().getColumn(SerialPortTableModel.BAUD_RATE);
        baudRateColumn.setCellEditor(new DefaultCellEditor(this.baudRate));

        TableColumn functionColumn = interfaceTable.getColumnModel().getColumn(SerialPortTableModel.SERIAL_FUNCTION);
        functionColumn.setCellEditor(new DefaultCellEditor(this.function));

         TableColumn parityColumn = interfaceTable.getColumnModel().getColumn(SerialPortTableModel.PARITY);
        parityColumn.setCellEditor(new DefaultCellEditor(this.parity));

        TableColumn flowControlColumn = interfaceTable.getColumnModel().getColumn(SerialPortTableModel.FLOW_CONTROL);
        flowControlColumn.setCellEditor(new DefaultCellEditor(this.flowControl));

        TableColumn dataBitsColumn = interfaceTable.getColumnModel().getColumn(SerialPortTableModel.DATA_BITS);
        dataBitsColumn.setCellEditor(new DefaultCellEditor(this.dataBits));

        TableColumn stopBitsColumn = interfaceTable.getColumnModel().getColumn(SerialPortTableModel.STOP_BITS);
        stopBitsColumn.setCellEditor(new DefaultCellEditor(this.stopBits));

        // The interface name column is edited with LabelEditor rather than a combo box.
        TableColumn labelColumn = interfaceTable.getColumnModel().getColumn(SerialPortTableModel.INTERFACE_NAME);
        labelColumn.setCellEditor(new DefaultCellEditor(new LabelEditor()));

        lblPorts.setText(res.getString("Ports_setting"));
        this.setLayout(gridBagLayout1);
        lblInterface.setText(res.getString("Serial_Interface"));
        statusPane.setLayout(gridBagLayout2);
        lblStatus.setText(res.getString("Status"));
        // The heartbeat view is built from the same SerialPortModel as the port table.
        hbView = new PortHBView(model);
        notePane.setBorder(titledBorder1);
        notePane.setLayout(gridBagLayout3);
        lblNote.setText(res.getString("User_Ref_Note"));
        // The ports title spans columns 0 to 2 in row 0; row 1 holds the port table in column 0
        // with all horizontal weight and a little vertical weight, the status pane in column 1 and
        // the function table in column 3 with a 200-pixel bottom inset; the Serial Interface label
        // heads column 3, and the note pane sits in row 2 under the port table.
        this.add(lblPorts,          new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));
        this.add(interfaceTableScrollPane,      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.1
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        this.add(functiomScrollPane,     new GridBagConstraints(3, 1, 1, 1, .1, .0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 50, 200, 10), 0, 0));
        this.add(lblInterface,  new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        this.add(statusPane,            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        statusPane.add(lblStatus,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        statusPane.add(hbView,     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(notePane,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        functiomScrollPane.getViewport().add(functionTable, null);
        interfaceTableScrollPane.getViewport().add(interfaceTable, null);
        notePane.add(lblNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Text field editor for interface names that centres its text and selects all of it on gaining
     * focus, so typing replaces the old name.
     */
    private static final class LabelEditor extends JTextField
    {
        public LabelEditor()
        {
            // The document is a MaxLengthDocument built with a length of 6, and the field starts
            // empty.
            super(new MaxLengthDocument(6), "", JTextField.CENTER);
            addFocusListener(fa);
        }
        /**
         * Field initializers run after super() returns and before the rest of the constructor
         * body, so fa is already set when the constructor registers it.
         */
        private FocusAdapter fa = new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                selectAll();
            }
        };
    }
}
