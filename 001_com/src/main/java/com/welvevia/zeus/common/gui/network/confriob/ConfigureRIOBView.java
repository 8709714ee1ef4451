/*
 * Provides the Swing panel for creating, loading, editing and saving the configuration of a remote
 * I/O box held in a RiobModel. The box-choice dialog and CreateRiobWizard, or a file opened in the
 * shared chooser, feed reset and then the model, and the model reports back through eventListener
 * to refill the name, IP, box-type and port-table widgets. Input and output port tables and a
 * custom or SDI config table all wrap the current RiobModel, so reset must replace them and move
 * the listeners together whenever a new model is started. Unsaved changes are tracked only by the
 * save button's background colour: red marks changes not yet saved and green marks the state after
 * reset or a save.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.network.NetworkBoxConfiguration;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteIOBox;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.network.confriob.BoxChoiceData;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ConfigureRIOBView extends JPanel
{
    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.confriob.Res");
    public static final String CARDNAME = "configureRIOBCard";
    private static final String INPUT = "Input";
    private static final String OUTPUT = "Output";
    private JPanel btnPanel = new JPanel();
    private JPanel portsPanel = new JPanel();
    private JPanel boxPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private WelveviaScrollPane portTableScrollPane = new WelveviaScrollPane();
    private JWelveviaTable portsTable = new JWelveviaTable();
    private WelveviaScrollPane riobScrollPane = new WelveviaScrollPane();
    private JWelveviaTable riobConfigTable = new JWelveviaTable();
    private BorderLayout borderLayout1 = new BorderLayout();
    private InputPortTableModel inputPortsTableModel;
    private OutputPortTableModel outputPortsTableModel;
    private CustomRiobConfigTableModel customRiobConfigTableModel;
    private SDIRiobConfigTableModel sdiRiobConfigTableModel;


    private MutexButtonPanel portsButtons = new MutexButtonPanel();
    private PortsTableModel currentTableModel;
    /**
     * Static, so every ConfigureRIOBView shares one chooser and the directory it last used.
     */
    private static final NetworkIniFileChooser fileChooser = new NetworkIniFileChooser();

    /**
     * Replaced by reset for each new or loaded box; every table model and listener registration
     * must follow the replacement.
     */
    private RiobModel currentRiobModel = new RiobModel();

    /**
     * We need to know when the label has changed as this means that we need to activate the save button.
     */
    protected EventListener labelListener = new EventListener()
    {
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            // Any label edit in either port table only marks the configuration as unsaved; the
            // model itself is updated by the table model.
            if (event == EditingPortsTableModel.LABEL_HAS_CHANGED)
            {
                setSaveConfigBtnColours(true);
            }
        }
    };

    private EventListener eventListener = new EventListener()
    {
        // Single listener for the RiobModel and the INPUT/OUTPUT button panel, dispatching on the
        // event type.
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            if (event == RiobModel.DEVICE_CHANGED)
            {
                //we need to configure the view from the current newly selected RIOB
                RemoteIOBox box = currentRiobModel.getRemoteMicBox();
                // Refills every widget from the newly selected box so the view matches the model
                // rather than earlier user input.
                ipPort1Panel.setIP(box.getIPPort1());
                ipPort2Panel.setIP(box.getIPPort2());
                boxTypeLabel.setText(box.getBoxType());
                nameTF.setText(box.getIPFriendlyName());
                inputPortsTableModel.portsAdded();
                outputPortsTableModel.portsAdded();
                // The box-number panel is shown for both SDI flavours, and the name field is
                // locked for them because the name is derived from the box character ("SDI" plus
                // the character, see the document listener in jbInit).
                sdiBoxNumberPanel.setVisible(box.isSDI() || box.isSDI8Input());
                nameTF.setEnabled(!box.isSDI() && !box.isSDI8Input());
                if (box.isSDI8Input())
                {
                    sdiBoxNumberPanel.setSDIBoxCharacter(box.getBoxCharacter());
                }
                // Only custom and SDI boxes have a config table; each uses its own table model,
                // and other types hide the table and its scroll pane.
                if (box.isCustom())
                {
                    riobScrollPane.setVisible(true);
                    riobConfigTable.setVisible(true);
                    riobConfigTable.setModel(customRiobConfigTableModel);
                }
                else if (box.isSDI())
                {
                    riobScrollPane.setVisible(true);
                    riobConfigTable.setVisible(true);
                    riobConfigTable.setModel(sdiRiobConfigTableModel);
                    sdiBoxNumberPanel.setSDIBoxCharacter(box.getBoxCharacter());
                }
                else
                {
                    riobScrollPane.setVisible(false);
                    riobConfigTable.setVisible(false);
                }
            }
            else if (event == RiobModel.PORTS_ADDED)
            {
                // New ports change both tables' row sets, so both are refreshed and the
                // configuration is marked unsaved.
                inputPortsTableModel.portsAdded();
                outputPortsTableModel.portsAdded();
                setSaveConfigBtnColours(true);
            }
            else if (event == MutexButtonPanel.BUTTON_SELECTED)
            {
                changePanel();
            }
            else if (event == RiobModel.DESK_LOADED)
            {
                deskLoaded();
            }
        }
    };
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JPanel riobInfoPanel = new JPanel();
    private JPanel namePanel = new JPanel();
    private SDIBoxNumberPanel sdiBoxNumberPanel = new SDIBoxNumberPanel();
    private JLabel nameLabel = new JLabel();
    private JTextField nameTF = new JTextField();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private JPanel loadExistingPanel = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private IpAddressPanel ipPort1Panel = new IpAddressPanel();
    private IpAddressPanel ipPort2Panel = new IpAddressPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private PushButton createConfig = new PushButton();
    private PushButton loadConfigBtn = new PushButton();
    private PushButton saveConfigBtn = new PushButton();
    private GridLayout gridLayout2 = new GridLayout();
    private JPanel boxTypePanel = new JPanel();
    private JLabel boxTypeLabelLabel = new JLabel();
    private JLabel boxTypeLabel = new JLabel();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    private JPanel topPanel = new JPanel();
    private GridBagLayout gridBagLayout5 = new GridBagLayout();

    public ConfigureRIOBView()
    {
        super();
        try
        {
            // If the network path cannot be resolved the exception is ignored and the chooser
            // keeps whatever directory it already had.
            File dir = new File(NetworkPath.getNetworkPath());
            fileChooser.setCurrentDirectory(dir);
        }
        catch (Exception e)
        {
            // do nothing
        }

        // The table models must exist before jbInit, which installs inputPortsTableModel in
        // portsTable and selects the INPUT button.
        inputPortsTableModel = new InputPortTableModel(currentRiobModel);
        outputPortsTableModel = new OutputPortTableModel(currentRiobModel);
        customRiobConfigTableModel = new CustomRiobConfigTableModel(currentRiobModel);
        sdiRiobConfigTableModel = new SDIRiobConfigTableModel(currentRiobModel);
        // Events from the model drive the view; label changes in the port tables only drive the
        // unsaved marker.
        currentRiobModel.addListener(eventListener);
        inputPortsTableModel.addListener(labelListener);
        outputPortsTableModel.addListener(labelListener);
        riobConfigTable.setRowHeight(30);
        jbInit();
    }

    private void jbInit()
    {
        loadConfigBtn.setText("<html><font face=dialog><center>Load I/O Box<br>Config</html>");
        loadConfigBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                loadConfigBtn_actionPerformed(e);
            }
        });
        saveConfigBtn.setText("<html><font face=dialog><center>Save I/O Box<br>Config</html>");
        saveConfigBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveConfigBtn_actionPerformed(e);
            }
        });
        // Save stays disabled until a box has been loaded or created.
        saveConfigBtn.setEnabled(false);
        this.setLayout(gridBagLayout1);
        boxPanel.setLayout(borderLayout1);
        portsPanel.setLayout(gridBagLayout2);
        sdiBoxNumberPanel.addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                ;
            }

            // Only insertions are handled; a removal or attribute change leaves the model's box
            // character and name as they were.
            public void insertUpdate(DocumentEvent e)
            {
                // The name is rebuilt from the box character, e.g. character "3" gives "SDI3"; the
                // model and the name field are only rewritten when that differs from the model's
                // current name, which avoids a redundant update when the character is re-entered
                // unchanged.
                currentRiobModel.setBoxCharacter(sdiBoxNumberPanel.getSDiBoxCharacter());
                String newName = "SDI" + sdiBoxNumberPanel.getSDiBoxCharacter();
                if (!newName.equals(currentRiobModel.getName()))
                {
                    System.out.println("Old Name " + currentRiobModel.getName() + " New Name " + newName);                  
                    currentRiobModel.setName(newName);
                    nameTF.setText(newName);
                }
            }

            public void removeUpdate(DocumentEvent e)
            {
                ;
            }
        });
        nameLabel.setText("I/O Box Name:");
        // Replaces the text field created at field initialisation; the key listener, layout and
        // all later references use this new instance with a MaxLengthDocument(4).
        nameTF = new JTextField(new MaxLengthDocument(4), "", 6);
        nameTF.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                nameTF_keyReleased(e);
            }
        });
        ipPort1Panel.addKeyTypedListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                // Both ports are pushed together on every key release, so the model always holds
                // the pair currently typed.
                currentRiobModel.setIp(ipPort1Panel.getIP(), ipPort2Panel.getIP());
                setSaveConfigBtnColours(true);
            }
        });
        ipPort2Panel.addKeyTypedListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                currentRiobModel.setIp(ipPort1Panel.getIP(), ipPort2Panel.getIP());
                setSaveConfigBtnColours(true);
            }
        });
        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        riobInfoPanel.setLayout(gridBagLayout3);
        loadExistingPanel.setLayout(borderLayout2);
        borderLayout2.setHgap(5);
        borderLayout2.setVgap(5);
        // gridLayout1 is configured here but no container in this method uses it.
        gridLayout1.setColumns(4);
        gridLayout1.setHgap(5);
        gridLayout1.setVgap(5);
        createConfig.setText("<html><font face=dialog><center>Create New I/O Box");
        createConfig.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                createConfig_actionPerformed(e);
            }
        });
        nameTF.setEditable(true);
        btnPanel.setLayout(gridLayout2);
        gridLayout2.setHgap(5);
        boxTypeLabelLabel.setText("Box Type:");
        boxTypePanel.setLayout(gridBagLayout4);
        boxTypeLabel.setText("          ");
        topPanel.setLayout(gridBagLayout5);
        btnPanel.add(createConfig, null);
        btnPanel.add(loadConfigBtn, null);
        btnPanel.add(saveConfigBtn, null);
        // The main panel puts the top strip in row 0 and, in row 3, the box config table on the
        // left with the port table and its INPUT/OUTPUT buttons filling the two columns to its
        // right.
        this.add(portsPanel, new GridBagConstraints(1, 3, 2, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        this.add(boxPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        portsPanel.add(portTableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        portTableScrollPane.getViewport().add(portsTable, null);
        portsPanel.add(portsButtons, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        boxPanel.add(riobScrollPane, BorderLayout.CENTER);
        riobScrollPane.getViewport().add(riobConfigTable, null);
        portsTable.setModel(inputPortsTableModel);
        namePanel.add(nameLabel, null);
        namePanel.add(nameTF, null);
        riobInfoPanel.add(namePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        sdiBoxNumberPanel.setVisible(false);
        riobInfoPanel.add(sdiBoxNumberPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        riobInfoPanel.add(ipPort1Panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        riobInfoPanel.add(ipPort2Panel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        this.add(loadExistingPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Button setup and the initial read-only state follow the component construction because
        // they act on portsButtons, portsTable and the edit widgets built above.
        initButtonPanel();
        allowEditing(false);
        // Label columns use a select-all editor: column 3 with the default six-character limit,
        // column 4 with thirty-two.
        portsTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new LabelEditor()));
        portsTable.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(new LabelEditor(32)));
        boxTypePanel.add(boxTypeLabelLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the type label
        // takes the rest of its row and column.
        boxTypePanel.add(boxTypeLabel, new GridBagConstraints(1, 0, 0, 0, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        this.add(topPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        topPanel.add(riobInfoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        topPanel.add(boxTypePanel, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        topPanel.add(btnPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Should we allow the user to edit the RIOB
     *
     * @param allow true if we allow editing within the riob
     */
    private void allowEditing(boolean allow)
    {
        // Locks or unlocks the config table, the name field and both IP panels together; the port
        // tables are not touched here.
        riobConfigTable.setEnabled(allow);
        nameTF.setEnabled(allow);
        ipPort1Panel.setIpEditable(allow);
        ipPort2Panel.setIpEditable(allow);
    }

    private void initButtonPanel()
    {
        // These names serve as the button labels and as the values getSelectedButton returns,
        // which changePanel compares with INPUT and OUTPUT.
        ArrayList buttons = new ArrayList();
        buttons.add(INPUT);
        buttons.add(OUTPUT);

        // pb is sized 60 by 40 and handed to the MutexButtonPanel together with the button names
        // and the resource bundle res.
        PanelButton pb = new PanelButton();
        pb.setMinimumSize(new Dimension(60, 40));
        pb.setPreferredSize(new Dimension(60, 40));

        portsButtons.initButtonPanel(buttons, MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP, pb, res);

        // Registering eventListener lets later INPUT/OUTPUT choices reach changePanel through
        // BUTTON_SELECTED.
        portsButtons.addListener(eventListener);
        portsButtons.selectButton(INPUT);
    }

    private void loadConfigBtn_actionPerformed(ActionEvent e)
    {
        // Unsaved work is only dropped after the user agrees; declining leaves the current box
        // untouched and no dialog opens.
        if (isSafeToDiscardRIOB())
        {
            int ans = fileChooser.showOpenDialog(ParentFrameHolder.instance().getMainFrame());
            if (ans == JFileChooser.APPROVE_OPTION)
            {
                // reset runs before loadFile so the file fills a fresh RiobModel whose listeners
                // are already attached.
                reset();
                File file = fileChooser.getSelectedFileWithExtension();
                currentRiobModel.loadFile(file);
                allowEditing(true);
                // A loaded box is considered editable and savable straight away.
                saveConfigBtn.setEnabled(true);
            }
        }
    }

    private void deskLoaded()
    {
        // Shown for DESK_LOADED events; the view itself changes nothing.
        MsgOptionPane.showMessageDialog("A configuration for a desk has been loaded.  It has been added to the list of available devices", "Desk Loaded", MsgOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Changes the table model in the table
     */
    private void changePanel()
    {
        // Compared with the INPUT and OUTPUT constants by reference; when neither matches, both
        // the table model and currentTableModel stay as they were.
        String panel = portsButtons.getSelectedButton();
        if (panel == INPUT)
        {
            portsTable.setModel(inputPortsTableModel);
            currentTableModel = inputPortsTableModel;
        }
        else if (panel == OUTPUT)
        {
            portsTable.setModel(outputPortsTableModel);
            currentTableModel = outputPortsTableModel;
        }

        // The label editors are set again after each setModel so columns 3 and 4 keep their
        // LabelEditor whichever port table is shown.
        if (currentTableModel instanceof EditingPortsTableModel)
        {
            portsTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new LabelEditor()));
            portsTable.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(new LabelEditor(32)));
        }
    }


    /**
     * Check to see if user has made changes to current riob model, if they have, put up a dialog asking them to either continue or not
     *
     * @return true if no changes made or if made and the user does not choose to keep them, otherwise false.
     */
    private boolean isSafeToDiscardRIOB()
    {
        boolean retValue = true;

        // The save button's background is the only record of unsaved changes;
        // setSaveConfigBtnColours(true) sets it to RED_ON.
        if (saveConfigBtn.getBackground() == DeskColours.RED_ON)
        {
            // changes have been made to the current riob
            int ans = JOptionPane.showConfirmDialog(this, "Changes have been made to " + currentRiobModel.getName() +
                    "\nDo you want to continue and discard these changes?", "Discard Changes", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Only an explicit No keeps the changes; Yes or closing the dialog lets the caller
            // discard them.
            if (ans == JOptionPane.NO_OPTION)
            {
                retValue = false;
            }
        }

        return retValue;

    }

    private boolean isDuplicateIP(IpAddressPanel portPanel)
    {
        boolean duplicate = false;

        // When the panel reports its IP as already in use, the device owning that IP is looked up
        // so a box being re-saved with its own addresses is not rejected.
        if (portPanel.isDuplicateIP())
        {
            // now check that we are not just configuring an exsiting riob
            RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(portPanel.getIP());
            if (!currentRiobModel.getRemoteMicBox().isSDI())
            {
            }
            
            // Duplicate only when the owner has a different friendly name, e.g. a device named
            // "MB01" on that IP while nameTF shows "MB01" is not a duplicate.
            duplicate = !device.getIPFriendlyName().equals(nameTF.getText());
        }
        return duplicate;
    }

    private void saveConfigBtn_actionPerformed(ActionEvent e)
    {
        // Both IPs must be valid and the name non-empty before the duplicate checks run; port 1 is
        // checked before port 2, so at most one error message appears.
        if (ipPort1Panel.isValidIP() && ipPort2Panel.isValidIP() && nameTF.getText().length() != 0)
        {
            if (isDuplicateIP(ipPort1Panel))
            {
                MsgOptionPane.showMessageDialog("Port 1 IP is a duplicate of an existing IP. The IP addresses must be unique", "Saving Error", MsgOptionPane.ERROR_MESSAGE);
            }
            else if (isDuplicateIP(ipPort2Panel))
            {
                MsgOptionPane.showMessageDialog("Port 2 IP is a duplicate of an existing IP. The IP addresses must be unique", "Saving Error", MsgOptionPane.ERROR_MESSAGE);
            }
            else
            {
                doSave();
            }
        }
        else
        {
            MsgOptionPane.showMessageDialog("There must be an IP and Name specified. Not saving", "Saving Error", MsgOptionPane.ERROR_MESSAGE);
        }
    }

    private void doSave()
    {
        // Clears the unsaved marker only after the model has saved, turning the button green.
        currentRiobModel.saveFile();
        setSaveConfigBtnColours(false);
    }

    private void nameTF_keyReleased(KeyEvent e)
    {
        // Runs on every key release, including keys that change nothing, so any keystroke in the
        // name field marks the box unsaved.
        currentRiobModel.setName(nameTF.getText());
        setSaveConfigBtnColours(true);
    }

    private void reset()
    {
        // Returns the view to a blank, read-only, saved state before a new model is started.
        allowEditing(false);
        setSaveConfigBtnColours(false);
        nameTF.setText("");
        ipPort1Panel.clear();
        ipPort2Panel.clear();
        boxTypeLabel.setText(" ");
        // Listeners come off the old models first so events from the discarded box no longer
        // update the view.
        inputPortsTableModel.removeListener(labelListener);
        outputPortsTableModel.removeListener(labelListener);
        currentRiobModel.removeListener(eventListener);
        currentRiobModel = new RiobModel();
        inputPortsTableModel = new InputPortTableModel(currentRiobModel);
        outputPortsTableModel = new OutputPortTableModel(currentRiobModel);
        customRiobConfigTableModel = new CustomRiobConfigTableModel(currentRiobModel);
        sdiRiobConfigTableModel = new SDIRiobConfigTableModel(currentRiobModel);

        // The box type of the freshly built model decides which config table, if any, is shown,
        // using the same rules as the DEVICE_CHANGED handler.
        RemoteIOBox box = currentRiobModel.getRemoteMicBox();
        if (box.isCustom())
        {
            riobConfigTable.setVisible(true);
            riobConfigTable.setModel(customRiobConfigTableModel);
            riobScrollPane.setVisible(true);
        }
        else if (box.isSDI())
        {
            riobConfigTable.setVisible(true);
            riobConfigTable.setModel(sdiRiobConfigTableModel);
            riobScrollPane.setVisible(true);
        }
        else
        {
            riobConfigTable.setVisible(false);
            riobScrollPane.setVisible(false);
        }
        currentRiobModel.addListener(eventListener);
        inputPortsTableModel.addListener(labelListener);
        outputPortsTableModel.addListener(labelListener);
        // Installs the new input or output table model in portsTable, matching the selected
        // button; without it the table would still show the discarded model.
        changePanel();

    }

    private void createConfig_actionPerformed(ActionEvent e)
    {
        if (isSafeToDiscardRIOB())
        {
            // isOK is read after setVisible returns, so the box choice and the wizard are each
            // expected to finish before the next step runs.
            BoxChoice boxChoice = new BoxChoice();
            boxChoice.setVisible(true);
            if (boxChoice.isOK())
            {
                String boxName = boxChoice.getSelectedBox();
                // The wizard is built for the chosen box's flavour, looked up by the box name
                // through BoxChoiceData.
                CreateRiobWizard wizard = new CreateRiobWizard(BoxChoiceData.instance().getBoxFlavour(boxName));
                wizard.setVisible(true);
                if (wizard.isOK())
                {
                    // Only a completed wizard starts a new box: the view is reset, made editable
                    // and marked unsaved because nothing has been saved yet.
                    reset();
                    // wizard was completed, so turn on edting in riob
                    allowEditing(true);
                    setSaveConfigBtnColours(true);
                    // set up the ui info
                    ipPort1Panel.setIP(wizard.getPort1IP());
                    ipPort2Panel.setIP(wizard.getPort2IP());
                    nameTF.setText(wizard.getIPFriendlyName());
                    boxTypeLabel.setText(boxName);
                    // set up the riob model
                    currentRiobModel.setName(nameTF.getText());
                    currentRiobModel.setIp(ipPort1Panel.getIP(), ipPort2Panel.getIP());
                    saveConfigBtn.setEnabled(true);
                    currentRiobModel.setBoxFlavour(BoxChoiceData.instance().getBoxFlavour(boxName));
                    currentRiobModel.setBoxCharacter(wizard.getSDIBoxNumber());
                    currentRiobModel.setMaxDecoders(BoxChoiceData.instance().getMaxDecoders(boxName));
                    // The "Custom" box gets its type set explicitly and the custom config table;
                    // every other name is filled in through addPreconfigured and then laid out by
                    // its flavour.
                    if (boxName.equals("Custom"))
                    {
                        currentRiobModel.setBoxType("Custom");
                        riobConfigTable.setModel(customRiobConfigTableModel);
                        riobConfigTable.setVisible(true);
                        riobScrollPane.setVisible(true);
                        sdiBoxNumberPanel.setVisible(false);
                        nameTF.setEnabled(true);
                    }
                    else
                    {
                        currentRiobModel.addPreconfigured(boxName);
                        // SDI boxes show the SDI config table and the box-number panel, with the
                        // name locked because it is derived from the box character.
                        if (BoxChoiceData.instance().getBoxFlavour(boxName) == NetworkBoxConfiguration.BoxFlavour.SDI)
                        {
                            riobConfigTable.setModel(sdiRiobConfigTableModel);
                            riobScrollPane.setVisible(true);
                            riobConfigTable.setVisible(true);
                            sdiBoxNumberPanel.setVisible(true);
                            sdiBoxNumberPanel.setSDIBoxCharacter(wizard.getSDIBoxNumber());
                            nameTF.setEnabled(false);
                        }
                        else if (BoxChoiceData.instance().getBoxFlavour(boxName) == NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT)
                        {
                            riobScrollPane.setVisible(false);
                            riobConfigTable.setVisible(false);
                            sdiBoxNumberPanel.setVisible(true);
                            sdiBoxNumberPanel.setSDIBoxCharacter(wizard.getSDIBoxNumber());
                            nameTF.setEnabled(false);
                        }
                        else
                        {
                            // All other preconfigured boxes need neither the config table nor a
                            // box number, so the name stays user-editable.
                            riobScrollPane.setVisible(false);
                            riobConfigTable.setVisible(false);  
                            sdiBoxNumberPanel.setVisible(false);
                            nameTF.setEnabled(true);
                        }
                        
                    }
                }
                // Both dialogs are disposed here whether or not the wizard was completed.
                boxChoice.dispose();
                wizard.dispose();
            }
        }
    }


    private void setSaveConfigBtnColours(boolean changed)
    {
        // The selected state is cleared before the colour changes; the colour then records whether
        // there are unsaved changes (red) or not (green).
        saveConfigBtn.setSelected(false);
        if (changed)
        {
            saveConfigBtn.setBackground(DeskColours.RED_ON);
        }
        else
        {
            saveConfigBtn.setBackground(DeskColours.GREEN_OFF);
        }
    }

    /**
     * Inner class so we can set up the editor to select all
     */
    public final class LabelEditor extends JTextField
    {

        /**
         * Selecting all text on focus means typing into a table cell replaces the existing label
         * instead of appending to it.
         */
        private FocusAdapter fa = new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                selectAll();
            }
        };

        public LabelEditor(int maxChars)
        {
            // A column count of 0 leaves the field's width to the table cell that hosts it.
            super(new MaxLengthDocument(maxChars), "", 0);
            addFocusListener(fa);
        }

        public LabelEditor()
        {
            // The default limit is six characters, used for port table column 3.
            this(6);
        }
    }
}
