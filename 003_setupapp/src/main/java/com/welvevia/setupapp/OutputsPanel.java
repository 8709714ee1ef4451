/*
 * Shows the output ports held in an IODoc as an editable table. The user can pick which subset of
 * ports to view, or open a dialog that reloads port labels from a file. The owner calls
 * initOutputs to build the IODoc from the config ini, then initView to put a default view model
 * over it and install editors, renderers and a fixed header. Each pick in the combo box replaces
 * the table model with a new view over the same IODoc and refits the column widths. Status text
 * from the views reaches the status bar through setStatusText.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.setupapp.portnames.ChangeNamesDia;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class OutputsPanel extends JPanel
    implements ConsoleConstants, PortsInterface {

        /**
         * Port data shared by every view model built here and by the labels dialog; it stays null
         * until initOutputs runs.
         */
        private IODoc outputs;
        /**
         * Table model currently shown; it is replaced on each selector change and told to refresh
         * after the labels dialog closes.
         */
        private DefaultIOView outputsView;
        private ListSet outputLists;
        private StatusPanel sp;
        private StatusBar statusBar;
        private JPanel outputViewPanel = new JPanel();
        private JScrollPane JScrollPane5 = new JScrollPane();
        private JWelveviaTable outputsTable = new JWelveviaTable();
        private JPanel outputsExtraPanel = new JPanel();
        private JLabel JLabel6 = new JLabel();
        private JComboBox outputViewSelector = new JComboBox();
        private Border bevelBorder1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        private DefaultComboBoxModel outputViewSelectorModel = new DefaultComboBoxModel();
        private JButton changeLabelsBtn = new JButton();
    /**
     * Created on the first click of the labels button and kept, so later clicks reuse the same
     * dialog.
     */
    private ChangeNamesDia changeLabelsDia;

        public OutputsPanel(StatusPanel sp,StatusBar sb ) {
            this.sp = sp;
            statusBar = sb;
            jbInit();
        }

        /**
         * Builds the fixed widgets: a scroll pane holding the table in the centre, with a row
         * above it holding the view selector and the labels button.
         */
        private void jbInit() {
            this.setLayout(new BorderLayout(0,0));
            this.setBounds(2,27,965,648);
            this.add(outputViewPanel, BorderLayout.CENTER);
            outputViewPanel.setLayout(new BorderLayout(0,0));
            outputViewPanel.setBounds(2, 27, 790, 523);
            JScrollPane5.setOpaque(true);
            outputViewPanel.add(JScrollPane5, BorderLayout.CENTER);
            JScrollPane5.setBounds(0,35,790,488);
            JScrollPane5.getViewport().add(outputsTable);
            outputsTable.setBounds( 0,0,957,0);
            outputsExtraPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
            outputViewPanel.add(outputsExtraPanel, BorderLayout.NORTH);
            outputsExtraPanel.setBounds(0,0,790,37);
            JLabel6.setText("Select view:");
            outputsExtraPanel.add(JLabel6);
            JLabel6.setBounds(5,11,68,15);
            outputViewSelector.setModel(outputViewSelectorModel);
            outputViewSelector.setToolTipText("Select inputs view");
            outputsExtraPanel.add(outputViewSelector);
            outputViewSelector.setBounds(78,6,211,24);
            changeLabelsBtn.setText("Change Labels from File");
            outputsExtraPanel.add(changeLabelsBtn);
            changeLabelsBtn.setBounds(675,5,160,25);
            SymAction lSymAction = new SymAction();
            SymItem lSymItem = new SymItem();
            AlphaTextField textField = new AlphaTextField();
            // Any String column without its own editor is edited through an AlphaTextField.
            DefaultCellEditor textEditor = new DefaultCellEditor(textField);
            outputsTable.setDefaultEditor(String.class, textEditor);
            // Entry order matters, because the switch in outputViewSelector_itemStateChanged maps
            // the selected index to a view: 0 is the default view, 1 digital, 2 analogue, and the
            // rest single racks.
            outputViewSelectorModel.addElement("All cards");
            outputViewSelectorModel.addElement("All AES cards (Rack 1)");
            outputViewSelectorModel.addElement("All analogue racks (Racks 2 - 10)");
            outputViewSelectorModel.addElement("Rack 2");
            outputViewSelectorModel.addElement("Rack 3");
            outputViewSelectorModel.addElement("Rack 4");
            outputViewSelectorModel.addElement("Rack 5");
            outputViewSelectorModel.addElement("Rack 6");
            outputViewSelectorModel.addElement("Rack 7");
            outputViewSelectorModel.addElement("Rack 8");
            outputViewSelectorModel.addElement("Rack 9");
            outputViewSelectorModel.addElement("Rack 10");
            // The item listener is added only after the entries are filled in. Adding the first
            // entry selects it automatically, and this order keeps that selection from running the
            // view handler before any IODoc exists.
            outputViewSelector.addItemListener(lSymItem);
      changeLabelsBtn.addActionListener(lSymAction);
        }

    public void initView() {
            /*
             *  Default view (1 = outputs)
             */
            outputsView = new DefaultIOView( outputs, this, 1 );
            // Installing a model makes the table rebuild its columns, so the per-column editors
            // below must come after this call.
            outputsTable.setModel( outputsView );
            /*
             *  Set up label and source edit fields
             */
            outputsTable.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(new AlphaTextField(6)));
            outputsTable.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(new AlphaTextField(32)));
            /*
             *  The following prevents the user from messing with column sizes
             */
            JTableHeader t =  outputsTable.getTableHeader();
            t.setResizingAllowed( false );
            t.setReorderingAllowed( false );
            /*
             *  Set up renderers
             */
            outputsTable.setDefaultRenderer(Integer.class, new TextRenderer());
            outputsTable.setDefaultRenderer(String.class, new TextRenderer());
            outputViewSelector.setSelectedIndex(0);
    }

        /**
         * Sends button clicks to the handler for the button that raised them; changeLabelsBtn is
         * the only button registered.
         */
        class SymAction implements ActionListener {
            public void actionPerformed(ActionEvent pEvent) {
                Object lObject = pEvent.getSource();
                if (lObject == changeLabelsBtn) {
                    changeLabelsBtn_actionPerformed(pEvent);
    }
            }
        }

        class SymItem implements ItemListener {
            public void itemStateChanged(ItemEvent pEvent) {
                Object lObject = pEvent.getSource();
                if (lObject == outputViewSelector) {
                    outputViewSelector_itemStateChanged(pEvent);
                }
            }
        }
        /**
         * Rebuilds the table model for the chosen subset of output ports and refits the column
         * widths. JComboBox sends a deselect and a select event for each change, and both read the
         * current index, so both build the same view. Index -1 (nothing selected) and index 0 fall
         * to the default view; for example, index 5 builds a RackIOView for rack 4.
         */
        void outputViewSelector_itemStateChanged(ItemEvent e) {
        int choice = outputViewSelector.getSelectedIndex();
        outputsTable.removeAll();
        // Selector index 3..11 maps to racks 2..10
        switch (choice) {
        case 1:
            outputsTable.setModel(outputsView = new DigitalIOView( outputs, this, 1 ) );
            break;
        case 2:
            outputsTable.setModel(outputsView = new AnalogueIOView( outputs, this, 1 ) );
            break;
        case 3:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 2, 1 ) );
            break;
        case 4:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 3, 1 ) );
            break;
        case 5:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 4, 1 ) );
            break;
        case 6:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 5, 1 ) );
            break;
        case 7:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 6, 1 ) );
            break;
        case 8:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 7, 1 ) );
            break;
        case 9:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 8, 1 ) );
            break;
        case 10:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 9, 1 ) );
            break;
        case 11:
            outputsTable.setModel(outputsView = new RackIOView( outputs, this, 10, 1 ) );
            break;
        default:
            outputsTable.setModel(outputsView = new DefaultIOView( outputs, this, 1 ) );
            break;
        }
        // setModel above replaced the columns and dropped the editors given to columns 5 and 6, so
        // they are set again for each view.
        outputsTable.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(new AlphaTextField(6)));
        outputsTable.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(new AlphaTextField(32)));
        // Width fitting is skipped when the view has no rows.
        if (outputsView.getRowCount() > 0) {
            TableColumn column = null;
            Component comp = null;
            int headerWidth = 0;
            int cellWidth = 0;
            // Sample values held by the view, one per column, which are rendered to measure how
            // wide each column's content needs to be.
            Object[] longValues = outputsView.longValues;
            for (int i = 0; i < outputsView.getColumnCount(); i++) {
            column = outputsTable.getColumnModel().getColumn(i);
            if (column.getHeaderRenderer() != null) {
                comp = column.getHeaderRenderer().getTableCellRendererComponent(null, column.getHeaderValue(),false, false,0, 0);
                headerWidth = comp.getPreferredSize().width;
            }
            // Renders the column's sample value with the renderer for that column's class and
            // takes its preferred width. The minimum width becomes the larger of this and the
            // header width, so neither the header nor the content is cut off.
            comp = outputsTable.getDefaultRenderer(outputsView.getColumnClass(i)).getTableCellRendererComponent(outputsTable, longValues[i], false, false, 0, i);
            cellWidth = comp.getPreferredSize().width;
            column.setMinWidth(Math.max(headerWidth, cellWidth));
            }
        }
    }

        /**
         * Ends any edit in progress so the typed value is passed to the model; it does nothing if
         * no cell is being edited. If the editor rejects its value, stopCellEditing returns false
         * and editing stays open.
         */
        public void stopTableEdit( ) {
            if( outputsTable.isEditing() ) {
                CellEditor e =  outputsTable.getCellEditor();
                e.stopCellEditing();
            }
        }

        public void setStatusText(String text ) {
            statusBar.setText( text );
        }

        public IODoc getOutputs() {
        return outputs;
       }

        /**
         * Builds the IODoc from the config ini with 1 for outputs. Ini item or heading errors go
         * to the caller and leave the previous IODoc in place.
         */
        public void initOutputs( IniFile configIni )
            throws IniFileItemException, IniFileHeadingException {
            outputs = new IODoc( configIni, 1 );
    }

    /**
     * Hands the dialog the current IODoc each time, since initOutputs may have replaced it, then
     * shows the dialog at 850 by 700. After setVisible returns, fireTableDataChanged makes the
     * table reread every cell so that changed labels appear.
     */
    private void changeLabelsBtn_actionPerformed(ActionEvent e) {
        if(changeLabelsDia == null){
            changeLabelsDia = new ChangeNamesDia(ChangeNamesDia.PortType.OUTPUT);
        }
        changeLabelsDia.setCurrent(outputs);
        changeLabelsDia.setSize(850,700);
        changeLabelsDia.setVisible(true);
        outputsView.fireTableDataChanged();

    }
    }
