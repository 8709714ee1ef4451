/*
 * Shows the input port document in a table whose model is swapped by a view selector, and lets
 * labels be replaced from a file through a dialog. initInputs must run before initView or any view
 * change, since every view and the dialog read the inputs field it fills. initView installs the
 * first model, the renderers and a fixed header; afterwards each selector change builds a new view
 * over the same inputs document, reinstalls the label editors and widens columns to fit. Two inner
 * listener classes route Swing events to the handler methods by event source.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.setupapp.portnames.ChangeNamesDia;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class InputsPanel extends JPanel implements ConsoleConstants, PortsInterface {
    private JPanel inputViewPanel = new JPanel();
    private JScrollPane JScrollPane1 = new JScrollPane();
    private JWelveviaTable inputsTable = new JWelveviaTable();
    private JPanel inputsExtraPanel = new JPanel();
    private JLabel viewLabel = new JLabel();
    private JComboBox viewSelector = new JComboBox();
    private AlphaTextField inputLabelEdit = new AlphaTextField();
    private Border bevelBorder1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
    /**
     * Table model currently shown; replaced on every view change and refreshed after the label
     * dialog is shown.
     */
    private DefaultIOView inputsView;
    /**
     * Inputs document built by initInputs; null until then, and shared by every view and the label
     * dialog.
     */
    private IODoc inputs;

    private StatusPanel sp;

    private StatusBar statusBar;

    private JButton changeLabelsBtn = new JButton();

    /**
     * Created on the first click and then reused for later clicks.
     */
    private ChangeNamesDia changeLabelsDia;

    public InputsPanel(StatusPanel sp, StatusBar statusBar) {
        this.sp = sp;
        this.statusBar = statusBar;
        jbInit();
    }

    private void jbInit() {
        this.setLayout(new BorderLayout(0, 0));
        this.setBounds(2, 27, 965, 648);
        // The panel starts hidden.
        this.setVisible(false);
        this.add(inputViewPanel, BorderLayout.CENTER);
        inputViewPanel.setLayout(new BorderLayout(0, 0));
        inputViewPanel.setBounds(2, 27, 960, 618);
        JScrollPane1.setOpaque(true);
        inputViewPanel.add(BorderLayout.CENTER, JScrollPane1);
        JScrollPane1.setBounds(0, 35, 790, 488);
        JScrollPane1.getViewport().add(inputsTable);
        inputsTable.setBounds(0, 0, 957, 0);
        inputsExtraPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        inputViewPanel.add(BorderLayout.NORTH, inputsExtraPanel);
        inputsExtraPanel.setBounds(0, 0, 790, 35);
        viewLabel.setText("Select view:");
        inputsExtraPanel.add(viewLabel);
        viewLabel.setBounds(5, 10, 68, 15);
        viewSelector.setToolTipText("Select inputs view");
        inputsExtraPanel.add(viewSelector);
        viewSelector.setBounds(78, 5, 211, 24);
        changeLabelsBtn.setText("Change Labels from File");
        inputsExtraPanel.add(changeLabelsBtn);
        changeLabelsBtn.setBounds(675, 5, 160, 25);
        inputLabelEdit.setColumns(7);
        inputLabelEdit.setToolTipText("Edit list label");
        inputLabelEdit.setBounds(200, 378, 132, 36);
        // The order of these items fixes the index-to-view mapping in
        // viewSelector_itemStateChanged: indices 3 to 11 are Racks 2 to 10.
        viewSelector.addItem("All cards");
        viewSelector.addItem("All digital cards (Rack 1)");
        viewSelector.addItem("All analogue racks (Racks 2 - 10)");
        viewSelector.addItem("Rack 2");
        viewSelector.addItem("Rack 3");
        viewSelector.addItem("Rack 4");
        viewSelector.addItem("Rack 5");
        viewSelector.addItem("Rack 6");
        viewSelector.addItem("Rack 7");
        viewSelector.addItem("Rack 8");
        viewSelector.addItem("Rack 9");
        viewSelector.addItem("Rack 10");
        SymAction lSymAction = new SymAction();
        SymItem lSymItem = new SymItem();
        viewSelector.addItemListener(lSymItem);
        changeLabelsBtn.addActionListener(lSymAction);
        inputLabelEdit.addActionListener(lSymAction);
    }

    /**
     * Dispatches by event source; only changeLabelsBtn has a handler here.
     */
    class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == changeLabelsBtn)
                InputsPanel.this.changeLabelsBtn_actionPerformed(event);
        }
    }

    class SymItem implements java.awt.event.ItemListener {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == viewSelector)
                InputsPanel.this.viewSelector_itemStateChanged(event);
        }
    }

    /**
     * Rebuilds the table model for the selected entry, always over the same inputs document.
     */
    void viewSelector_itemStateChanged(ItemEvent event) {
        int choice = viewSelector.getSelectedIndex();
        inputsTable.removeAll();
        // Indices 3 to 11 map to rack number index minus one, so index 3 ("Rack 2") builds a
        // RackIOView for rack 2. The default case leaves the previous inputsView in place.
        switch (choice) {
            case 0:
                inputsTable.setModel(inputsView = new DefaultIOView(inputs, (PortsInterface) this, 0));
                break;
            case 1:
                inputsTable.setModel(inputsView = new DigitalIOView(inputs, (PortsInterface) this, 0));
                break;
            case 2:
                inputsTable.setModel(inputsView = new AnalogueIOView(inputs, (PortsInterface) this, 0));
                break;
            case 3:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 2, 0));
                break;
            case 4:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 3, 0));
                break;
            case 5:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 4, 0));
                break;
            case 6:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 5, 0));
                break;
            case 7:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 6, 0));
                break;
            case 8:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 7, 0));
                break;
            case 9:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 8, 0));
                break;
            case 10:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 9, 0));
                break;
            case 11:
                inputsTable.setModel(inputsView = new RackIOView(inputs, (PortsInterface) this, 10, 0));
                break;
            default:
                break;
        }

        // The length-limited editors for columns 5 and 6 (6 and 32 characters) are installed again
        // after each model swap, as initView also does.
        inputsTable.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(new AlphaTextField(6)));
        inputsTable.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(new AlphaTextField(32)));

        // Column widths are sized only when the view has at least one row.
        if (inputsView.getRowCount() > 0) {
            TableColumn column = null;
            java.awt.Component comp = null;
            int headerWidth = 0;
            int cellWidth = 0;

            // Each of the first 8 columns gets a minimum width equal to the larger of its header
            // width and the rendered width of its sample value in longValues; the loop assumes the
            // model has at least 8 columns and 8 sample values.
            Object[] longValues = inputsView.longValues;
            for (int i = 0; i < 8; i++) {
                column = inputsTable.getColumnModel().getColumn(i);

                if (column.getHeaderRenderer() != null) {
                    comp = column.getHeaderRenderer().getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
                    headerWidth = comp.getPreferredSize().width;
                }

                // The sample value is drawn by the table's default renderer for that column's
                // class, so its preferred width matches how real cells are drawn.
                comp = inputsTable.getDefaultRenderer(inputsView.getColumnClass(i)).getTableCellRendererComponent(inputsTable, longValues[i], false, false, 0, i);
                cellWidth = comp.getPreferredSize().width;

                column.setMinWidth(Math.max(headerWidth, cellWidth));
            }
        }
    }

    /**
     * Points the dialog at the current inputs on every click, then tells the table that all cells
     * may have changed so relabelled ports are redrawn.
     */
    private void changeLabelsBtn_actionPerformed(ActionEvent event) {
        if (changeLabelsDia == null) {
            changeLabelsDia = new ChangeNamesDia(ChangeNamesDia.PortType.INPUT);
        }
        changeLabelsDia.setCurrent(inputs);
        changeLabelsDia.setSize(850, 700);
        changeLabelsDia.setVisible(true);
        inputsView.fireTableDataChanged();
    }

    // sort Sorts an array of strings into ascending order without regard to case.
    String[] sort(String[] in) {
        // Works on a copy: each pass finds the index of the largest remaining string among
        // positions 0 to end, ignoring case, and swaps it into position end, which is a selection
        // sort. For {"b","A","c"} the first pass picks "c", which is already last, and the second
        // swaps "b" and "A", giving {"A","b","c"}. An empty array returns an empty array, and a
        // null element throws.
        int highest = 0;
        int tmp;
        int end = in.length - 1;

        String[] result = new String[end + 1];

        for (int i = 0; i < (end + 1); i++)
            result[i] = in[i];

        for (; end >= 1; end--) {
            highest = 0;
            for (int i = 1; i <= end; i++) {
                // Both strings are upper-cased and then lower-cased before comparing, so case does
                // not affect the order; on equal strings the earlier index stays the highest.
                int compare = result[highest].toUpperCase().toLowerCase().compareTo(result[i].toUpperCase().toLowerCase());
                if (compare < 0)
                    highest = i;
            }
            // swap highest with end
            tmp = end;
            String tmpStr = result[tmp];
            result[tmp] = result[highest];
            result[highest] = tmpStr;
        }
        return result;
    }

    /**
     * Commits any cell edit in progress so its value reaches the model before callers read the
     * inputs.
     */
    void stopTableEdit() {
        if (inputsTable.isEditing()) {
            CellEditor e = inputsTable.getCellEditor();
            e.stopCellEditing();
        }
    }

    /**
     * Needs inputs set by initInputs first. The renderers and header settings are installed only
     * here, while the model and label editors are rebuilt again on each view change.
     */
    public void initView() {
        inputsView = new DefaultIOView(inputs, (PortsInterface) this, 0);
        inputsTable.setModel(inputsView);
        inputsTable.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(new AlphaTextField(6)));
        inputsTable.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(new AlphaTextField(32)));

        JTableHeader t = inputsTable.getTableHeader();
        t.setReorderingAllowed(false);

        inputsTable.setDefaultRenderer(Integer.class, new TextRenderer());
        inputsTable.setDefaultRenderer(String.class, new TextRenderer());

        t.setResizingAllowed(false);

        viewSelector.setSelectedIndex(0);
    }

    public void setStatusText(String text) {
        statusBar.setText(text);
    }

    /**
     * Builds a new inputs document from the configuration; ini heading or item errors propagate to
     * the caller. Views built earlier still refer to the old document until initView or a view
     * change rebuilds them.
     */
    public void initInputs(IniFile configIni) throws IniFileItemException, IniFileHeadingException {
        inputs = new IODoc(configIni, 0);
    }

    public IODoc getInputs() {
        return this.inputs;
    }
}
