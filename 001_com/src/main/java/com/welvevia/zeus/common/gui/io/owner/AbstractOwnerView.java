/*
 * A base panel for the lists of grabbed ownership, holding a table of entries, a warning label and
 * a row of buttons. The UI is built once, on the first activate, through init and then jbInit.
 * Subclasses supply the table model, the labels, the grab-all and event flags, and the behaviour
 * for removing and grabbing. activate and deactivate add and remove the ownership listener and
 * switch the table model on and off. Grab Selected and Remove All act on the grab-owners model
 * directly, and the button panel's remove and grab-all buttons call the abstract hooks.
 */
package com.welvevia.zeus.common.gui.io.owner;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.JGBPanel;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.OwnerBtnPanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.GrabOwnersModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class AbstractOwnerView extends JGBPanel implements Activateable {
    /**
     * The strings are loaded when the class is loaded, so a missing Res bundle fails class
     * initialisation with a MissingResourceException.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.owner.Res");

    private WelveviaScrollPane allOwnersScroll = new WelveviaScrollPane();
    protected JWelveviaTable ownerTable = new JWelveviaTable();
    protected GrabOwnersModel grabOwnersModel;
    protected OwnerBtnPanel ownerBtnPanel;
    private PushButton removeAllBtn = new PushButton();
    private PushButton grabSelected = new PushButton();



    /**
     * Any change of ownership reactivates the table model, so the list is read again.
     */
    private EventListener ownerListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            // Ownership has changed.
            if (eventType == OwnershipModel.OWNERSHIP) {
                getOwnerTableModel().activate();
            }
        }
    };
    /**
     * Building the UI on the first activate rather than in the constructor means the abstract
     * hooks run on a fully constructed subclass, which a call from this constructor could not
     * guarantee.
     */
    private boolean init = false;


    public AbstractOwnerView(GrabOwnersModel grabOwnersModel) {
        this.grabOwnersModel = grabOwnersModel;
    }

    protected void init(){
        // The button panel has to exist before jbInit, because jbInit lays it out and attaches
        // listeners to it.
        ownerBtnPanel = new OwnerBtnPanel(grabOwnersModel, getGrabOwnerLabel());
        ownerBtnPanel.removeGrabAndAdd();
        ownerBtnPanel.setBorder(null);

        if (!isGrabAllAllowed()) {
            ownerBtnPanel.setToGrabList();
        }

        if( isListeningToEvents()){
            ownerBtnPanel.setListenToEvents();
        }

        jbInit();

    }

    protected abstract boolean isGrabAllAllowed();

    protected abstract boolean isListeningToEvents();

    protected abstract JLabel getWarningLabel();

    protected abstract String getGrabOwnerLabel();


    public void activate() {
        if( !init){
            init = true;

            init();
        }
        ConsoleState.getConsoleState().getOwnershipModel().addListener(ownerListener);
        getOwnerTableModel().activate();
    }

    public final void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(ownerListener);
        getOwnerTableModel().deactivate();
    }

    private void jbInit() {

        this.setLayout(new GridBagLayout());

        grabSelected.setText("<html><center>Grab<br>Selected</html>");
        grabSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A TreeSet sorts the chosen entries and drops duplicates, so the model's objects
                // must be Comparable or adding them throws.
                Set set = new TreeSet();

                int[] rows = ownerTable.getSelectedRows();

                for (int index = 0; index < rows.length; index++) {
                    set.add(grabOwnersModel.getObjectAt(rows[index]));
                }
                grabOwnersModel.grabSelected(set, true);
            }
        });
        removeAllBtn.setText(res.getString("removeAll"));
        removeAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeAllBtn_actionPerformed(e);
            }
        });

        JGBPanel buttonPanel = new JGBPanel();
        buttonPanel.setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());

        buttonPanel.setFill(1);

        buttonPanel.addComponent(new JLabel(" "), 0, 0, 1, 1);
        buttonPanel.addComponent(ownerBtnPanel, 1, 0, 4, 2);
        buttonPanel.addComponent(new JLabel(" "), 5, 0, 1, 1);
        buttonPanel.addComponent(grabSelected, 0, 1, 1, 1, new Insets(2, 0, 0, 3));
        buttonPanel.addComponent(removeAllBtn, 5, 1, 1, 1, new Insets(2, 3, 0, 0));

        addComponent(allOwnersScroll, 1, 1, 5, 4);
        addComponent(getWarningLabel(), 1, 5, 5, 1, new Insets(20, 0, 20, 0));
        addComponent(buttonPanel, 1, 6, 5, 1);





        allOwnersScroll.setViewportView(ownerTable);


        ownerTable.setModel(getOwnerTableModel());

        // The buttons start disabled, and the selection listener below enables them only while at
        // least one row is selected.
        grabSelected.setEnabled(false);
        ownerBtnPanel.enableListButtons(false);

        ownerTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {

                boolean anySelected = ownerTable.getSelectedRows().length > 0;
                grabSelected.setEnabled(anySelected);
                ownerBtnPanel.enableListButtons(anySelected);

            }
        });

        addOwnerBtnListeners();
    }

    private void addOwnerBtnListeners() {
        ownerBtnPanel.addRemoveBtnListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeGrab();
            }
        });
        ownerBtnPanel.addGrabAllListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grabOwners();
            }
        });
    }



    protected abstract void removeGrab();


    void removeAllBtn_actionPerformed(ActionEvent e) {
        // After the model is cleared, the table model is reactivated so the empty list is shown.
        grabOwnersModel.clear();
        getOwnerTableModel().activate();
    }

    /**
     * The method is package-private, so only subclasses in this package can provide the table
     * model.
     */
    abstract OwnerTableModel getOwnerTableModel();

    protected abstract void grabOwners();


}
