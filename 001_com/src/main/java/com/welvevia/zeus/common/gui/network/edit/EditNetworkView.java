/*
 * Builds the network-configuration editor panel. The top row holds a header with the active
 * network config name, an editable field for the config being edited, and a file button panel. The
 * second row is a card area that switches between a devices editor and the input and output port
 * tables. A vertical mutex button column sits at the right. The constructor registers one listener
 * on both the edit model and the NetworkModel singleton, builds the three child panels from the
 * same EditNetworkModel, and then calls jbInit to lay everything out. Button selections reach
 * changePanel to flip the CardLayout, keystrokes in the name field go back into the model, and
 * model events refresh the field and the active-config label.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.file.FileBtnPanel;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditNetworkView extends JPanel
{
    /**
     * Supplies the mutex button labels; the card-name constants below double as its keys.
     */
    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.edit.Res");
    public static final String CARDNAME = "networkEditCard";
    /**
     * Each card name is both the CardLayout name and the Res key for its button label, so renaming
     * one without the other breaks the label lookup.
     */
    private static final String INPUT_PORT_BTN = "inputPorts";
    private static final String OUTPUT_PORT_BTN = "outputPorts";
    private static final String DEVICE_BTN = "networkDevices";
    private EditDevicesPanel editDevicesPanel;
    private AvailableInputPortsTablePanel inputPortsPanel;
    private AvailableOutputPortsTablePanel outputPortsPanel;
    private EditNetworkModel model;
    private JPanel fileStatePanel = new JPanel();
    private JLabel configNameLabel = new JLabel();
    private JTextField configNameTF = new JTextField();
    private JPanel namePanel = new JPanel();
    private MutexButtonPanel buttonPanel = new MutexButtonPanel();
    /**
     * Maps card name to panel, filled by addPanel; its key set is what initButtonPanel hands to
     * the button panel, so button order follows HashMap iteration, not insertion.
     */
    private Map cards = new HashMap();
    private JPanel mainPanel = new JPanel();
    private CardLayout screenCard;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private FileBtnPanel sendPanel;

    /**
     * Shared by the edit model and the NetworkModel singleton. Name-related edit events reload the
     * field from getFilename, and LOADED refreshes the active-config label. It can reference
     * coreConfigLabel, declared later, because it only runs after the constructor has finished all
     * field initializers and registered it.
     */
    private EventListener modelListener = new EventListener()
    {
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            if (event == NetworkEvents.ASSIGNED_ADDED ||
                    event == NetworkEvents.RESET ||
                    event == NetworkEvents.EDIT_FILENAME_CHANGE)
            {
                configNameTF.setText(model.getFilename());
            }
            else if (event == NetworkEvents.LOADED)
            {
                coreConfigLabel.setText(NetworkModel.instance().getName());
            }
        }
    };
    private JLabel coreConfigNameLabel = new JLabel();
    private JLabel coreConfigLabel = new JLabel();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();


    /**
     * Listeners are registered before jbInit. The child panels must exist before jbInit because it
     * adds them as cards.
     */
    public EditNetworkView(EditNetworkModel model)
    {
        this.model = model;
        model.addListener(modelListener);
        NetworkModel.instance().addListener(modelListener);
        editDevicesPanel = new EditDevicesPanel(model);
        inputPortsPanel = new AvailableInputPortsTablePanel(model);
        outputPortsPanel = new AvailableOutputPortsTablePanel(model);
        sendPanel = new FileBtnPanel(model, "net");
        // The file button panel also listens to the edit model, so it gets the same events as this
        // view.
        model.addListener(sendPanel);
        jbInit();
    }

    /**
     * The outer grid puts the header at row 0 across columns 0-1, the card area at row 1 across
     * columns 0-1, and the button strip in column 2 spanning both rows.
     */
    private void jbInit()
    {
        this.setLayout(gridBagLayout1);
        screenCard = new CardLayout(0, 0);
        mainPanel.setLayout(screenCard);
        coreConfigNameLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        coreConfigNameLabel.setText("Active Network Config:");
        coreConfigLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        coreConfigLabel.setText(NetworkModel.instance().getName());
        fileStatePanel.setLayout(gridBagLayout3);
        this.add(buttonPanel, new GridBagConstraints(2, 0, 1, 2, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(10, 0, 10, 10), 0, 0));
        this.add(mainPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The closure carries the selected button's name, which is a card name, so it can go
        // straight to changePanel.
        buttonPanel.addListener(new EventListener()
        {
            public void eventGenerated(EventType event, Object closure, Object source)
            {
                if (event == MutexButtonPanel.BUTTON_SELECTED)
                {
                    changePanel((String) closure);
                }
            }
        });
        configNameLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        configNameLabel.setText("Network config being viewed/edited");
        configNameTF.setColumns(20);
        configNameTF.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                configNameTF_keyReleased(e);
            }
        });
        // Seeds the field once. Later changes arrive through modelListener.
        configNameTF.setText(model.getFilename());
        namePanel.setLayout(gridBagLayout2);
        this.setSize(414, 130);
        // namePanel row 0 shows the active-config caption and name; row 1 shows the edited-config
        // caption and text field.
        namePanel.add(configNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        namePanel.add(configNameTF, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        namePanel.add(coreConfigNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        namePanel.add(coreConfigLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        this.add(fileStatePanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        fileStatePanel.add(namePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        fileStatePanel.add(sendPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        // CardLayout shows the first added card by default, so the devices panel is visible before
        // any button is pressed.
        addPanel(DEVICE_BTN, editDevicesPanel);
        addPanel(INPUT_PORT_BTN, inputPortsPanel);
        addPanel(OUTPUT_PORT_BTN, outputPortsPanel);
        // Must follow the addPanel calls, because the buttons are built from the keys already in
        // cards.
        initButtonPanel();
    }

    /**
     * Runs on every key release, including keys that do not change the text, and pushes the whole
     * field text to the model each time.
     */
    void configNameTF_keyReleased(KeyEvent e)
    {
        model.setCurrentName(configNameTF.getText());
    }

    private void initButtonPanel()
    {
        PanelButton pb = new PanelButton();
        pb.setPreferredSize(new Dimension(60, 40));
        // Builds one button per card key, with its label looked up in res under that key.
        buttonPanel.initButtonPanel(cards.keySet(), MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP, pb, res);
        buttonPanel.setOpaque(true);
        buttonPanel.selectButton(DEVICE_BTN);
    }

    /**
     * cardName must be one passed to addPanel; CardLayout does nothing for an unknown name.
     */
    private void changePanel(String cardName)
    {
        screenCard.show(mainPanel, cardName);
    }
    /**
     * Registers the panel both in cards (for the buttons) and in the CardLayout under the same
     * name.
     */
    private void addPanel(String cardName, JPanel view)
    {
        cards.put(cardName, view);
        mainPanel.add(cardName, view);
    }

    /**
     * Only the devices panel receives the flash file model.
     */
    public void setFlashFileModel(FlashFileModel model) {
        editDevicesPanel.setFlashFileModel(model);
    }
}
