/*
 * Panel that shows whether the console front end is in user or technician mode and, outside user
 * mode, offers user-management buttons for the logged-in technician. The constructor passes the
 * console's shared tech-mode model to the superclass, builds the layout, then applies user mode as
 * the starting state. modeChanged is where a mode is applied: it sets which mode button is
 * selected, shows or hides the user panel, fills in the name label and enables the supervisor-only
 * buttons. It also subscribes to the strobe clock outside user mode, so the tech button set
 * through setTechButton blinks. Each button handler first checks supervisor rights on the model,
 * then opens a dialog or calls the inherited user-management methods.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.StrobeClock;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.util.usermode.TechModeFunctions;
import com.welvevia.util.usermode.TechModeModel;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TechModeView extends TechModeFunctions {

    /**
     * Localised labels and messages for this view; every string shown on screen is looked up here
     * by key.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");
    public static final String CARDNAME = "techModeCard";

    private JPanel modePanel = new JPanel();
    private PanelButton userModeBtn = new PanelButton();
    private PanelButton techModeBtn = new PanelButton();
    private JPanel userListPanel = new JPanel();
    private PushButton addSuperBtn = new PushButton();
    private PushButton changePasswordBtn = new PushButton();
    private PushButton delUserBtn = new PushButton();
    private PushButton addTechBtn = new PushButton();
    private TitledBorder titledBorder1;
    private Border border1;
    private TitledBorder titledBorder2;
    private Border border2;
    private JPanel encPanel = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private FlowLayout flowLayout1 = new FlowLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    /**
     * Last mode passed to displayFrontendMode; null until the constructor's first modeChanged
     * call, so that first call always counts as a change.
     */
    private TechMode currentMode;
    /**
     * Button outside this panel that blinks while a technician mode is active; it stays null until
     * setTechButton is called.
     */
    private WelveviaButton techButton;

    /**
     * Each strobe tick flips the tech button's selected state, so it alternates on and off for as
     * long as this listener is registered.
     */
    private EventListener strobeListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure,
                                   Object source) {
            // Other event types from the clock are ignored.
            if(eventType == StrobeClock.STROBE_CHANGED) {
                techButton.setSelected(!techButton.isSelected());
            }
        }
    };

    private EventListener modeListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if(event == TechModeModel.MODE_CHANGED) {
                modeChanged((TechMode)closure);
            }
        }
    };
    private JLabel loggedInLabel = new JLabel();
    private JLabel nameLabel = new JLabel();



    public TechModeView() {
        super(ConsoleState.getConsoleState().getTechModeModel());
        jbInit();
        // Starting in user mode hides the user-management panel and marks the User button selected
        // before the panel is first shown.
        modeChanged(TechMode.FE_USER_MODE);
    }

    /**
     * Builds the layout: encPanel holds the mode buttons to the north and the user-management grid
     * to the south. In the grid, row 0 holds the logged-in and name labels, row 1 the add buttons
     * and row 2 the delete and change-password buttons.
     */
    private void jbInit() {
        // Both group boxes use an etched border with a title, wrapped in a compound border that
        // adds 10 pixels of padding on every side.
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),res.getString("Front_end_Mode"));
        border1 = BorderFactory.createCompoundBorder(titledBorder1,BorderFactory.createEmptyBorder(10,10,10,10));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),res.getString("Maintain_Technician"));
        border2 = BorderFactory.createCompoundBorder(titledBorder2,BorderFactory.createEmptyBorder(10,10,10,10));
        userModeBtn.setPreferredSize(new Dimension(120, 50));
        userModeBtn.setMinimumSize(new Dimension(100, 50));
        userModeBtn.setText(res.getString("User"));
        userModeBtn.setMaximumSize(new Dimension(100, 50));
        userModeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                userModeBtn_actionPerformed(e);
            }
        });
        techModeBtn.setPreferredSize(new Dimension(120, 50));
        techModeBtn.setMinimumSize(new Dimension(100, 50));
        techModeBtn.setText(res.getString("Technician"));
        techModeBtn.setMaximumSize(new Dimension(100, 50));
        techModeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                techModeBtn_actionPerformed(e);
            }
        });
        modePanel.setLayout(gridBagLayout2);
        userListPanel.setLayout(gridBagLayout1);
        addSuperBtn.setPreferredSize(new Dimension(120, 50));
        addSuperBtn.setText(res.getString("Add_Supervisor"));
        addSuperBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSuperBtn_actionPerformed(e);
            }
        });
        changePasswordBtn.setPreferredSize(new Dimension(120, 50));
        changePasswordBtn.setText(res.getString("Change_Password"));
        changePasswordBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changePasswordBtn_actionPerformed(e);
            }
        });

        delUserBtn.setPreferredSize(new Dimension(120, 50));
        delUserBtn.setText(res.getString("Delete_User"));
        delUserBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delUserBtn_actionPerformed(e);
            }
        });
        addTechBtn.setPreferredSize(new Dimension(120, 50));
        addTechBtn.setText(res.getString("Add_Technician"));
        addTechBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addTechBtn_actionPerformed(e);
            }
        });
        modePanel.setBorder(border1);
        userListPanel.setBorder(border2);
        setLayout(flowLayout1);
        encPanel.setLayout(borderLayout2);
        loggedInLabel.setText(res.getString("Logged_in"));
        modePanel.add(techModeBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 0), 0, 0));
        modePanel.add(userModeBtn, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        userListPanel.add(addSuperBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
        userListPanel.add(addTechBtn, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        // A grid width and height of 0 equal GridBagConstraints.REMAINDER, so this button fills
        // the rest of its row and column, next to the delete button in row 2.
        userListPanel.add(changePasswordBtn, new GridBagConstraints(2, 2, 0, 0, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        userListPanel.add(loggedInLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        userListPanel.add(delUserBtn,  new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 0), 0, 0));

        this.add(encPanel, null);
        encPanel.add(modePanel, java.awt.BorderLayout.NORTH);
        encPanel.add(userListPanel,  java.awt.BorderLayout.SOUTH);
        // Name label sits in column 2 of row 0, left-aligned beside the logged-in label;
        // modeChanged sets its text.
        userListPanel.add(nameLabel,        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void setTechButton(WelveviaButton techButton) {
        this.techButton = techButton;
    }

    /**
     * Applies a mode to the panel. Anything other than FE_USER_MODE counts as a technician mode,
     * so FE_DEBUG, for example, is handled like a non-supervisor technician.
     */
    protected void modeChanged(TechMode mode) {
        boolean isUser = mode == TechMode.FE_USER_MODE;

        // User management is hidden entirely in user mode, so the button enablement below only
        // matters when the panel is visible.
        userListPanel.setVisible(!isUser);

        userModeBtn.setSelected(isUser);
        techModeBtn.setSelected(!isUser);

        // Cleared first so no stale name is left when the view returns to user mode.
        nameLabel.setText("");

        if(!isUser) {
            boolean isSupervisor = mode == TechMode.FE_SUPERVISOR_MODE;

            // Label text is the current user name followed by a role suffix from the resources.
            // For example, in FE_SUPERVISOR_MODE it is the name plus the "_Supervisor" string; in
            // any other technician mode it is the name plus the "_Technician" string.
            String name = techModeModel.getCurrentUserName();

            if(isSupervisor) {
                name += res.getString("_Supervisor");
            } else {
                name += res.getString("_Technician");
            }

            nameLabel.setText(name);

            // Only supervisors get the add and delete buttons; changePasswordBtn is never disabled
            // here, so every technician can use it.
            addSuperBtn.setEnabled(isSupervisor);
            addTechBtn.setEnabled(isSupervisor);
            delUserBtn.setEnabled(isSupervisor);

        }

        // Starts or stops the strobe blinking after the visible state has been updated.
        displayFrontendMode(mode);

    }

    /**
     * Supervisors pick users to remove from the other user names on the model, in a dialog centred
     * on the main frame. Anyone else gets an error message instead.
     */
    private void delUserBtn_actionPerformed(ActionEvent e) {
        if(techModeModel.isSupervisor()){
            RemoveUserDialog removeUserDlg = new RemoveUserDialog(ParentFrameHolder.instance().getMainFrame(),techModeModel.getOtherUserNames());

            // Showing the dialog is expected to block until the user closes it, so the selection
            // read next is final.
            removeUserDlg.setVisible(true);

            Set userNames = removeUserDlg.getUsersToRemove();
            removeUserDlg.dispose();

            // Removal is applied to the model before the save check, and the dialog's save flag
            // only decides whether saveChange is called as well.
            techModeModel.removeUsers(userNames);

            if(removeUserDlg.isSave()) {
                this.saveChange();
            }
        } else {
            // Tell em only supervisors can remove,
            JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                    res.getString("Only_SUPERVISORS_can"),
                    res.getString("ADD_SUPERVISOR"),
                    JOptionPane.ERROR_MESSAGE);


        }
    }

    /**
     * Supervisor-only: passes true to the inherited addUser to create a supervisor, or shows the
     * supervisor-only error for other users.
     */
    private void addSuperBtn_actionPerformed(ActionEvent e) {
        if(!techModeModel.isSupervisor()) {
            // Tell em only supervisors can add,
            JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                                                                    res.getString("Only_SUPERVISORS_can"),
                                                                    res.getString("ADD_SUPERVISOR"),
                                                                    JOptionPane.ERROR_MESSAGE);
        } else {
            // add a supervisor.
            this.addUser(true);
        }
    }

    /**
     * Same check as the add-supervisor handler, but passes false to addUser so a technician is
     * created.
     */
    private void addTechBtn_actionPerformed(ActionEvent e) {
        if(!techModeModel.isSupervisor()) {
            // Tell em only supervisors can add,
            JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                                                                    res.getString("Only_SUPERVISORS_can"),
                                                                    res.getString("ADD_SUPERVISOR"),
                                                                    JOptionPane.ERROR_MESSAGE);
        } else {
            // add a technician.
            this.addUser(false);
        }

    }

    /**
     * Acts only when the mode really changes. A switch between two technician modes, such as
     * technician to supervisor, therefore does not register the strobe listener a second time.
     * Entering user mode unregisters it, which stops the tech button toggling.
     */
    private void displayFrontendMode(TechMode mode) {
        if(mode != currentMode) {
            currentMode = mode;
            if(mode == TechMode.FE_USER_MODE) {
                StrobeClock.instance().removeListener(strobeListener);
            } else {
                StrobeClock.instance().addListener(strobeListener);
            }
        }
    }
}
