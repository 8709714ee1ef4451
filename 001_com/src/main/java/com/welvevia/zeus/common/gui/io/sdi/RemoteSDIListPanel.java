/*
 * Shows 33 SDI box buttons on four card pages with paging buttons, and keeps them in step with
 * network events while the panel is active. The constructor builds the pages and stores each
 * button in sdiBoxes at its slot index. activate registers one listener on four event sources,
 * refreshes every slot and picks a default box; deactivate removes the listener from the same four
 * sources. Events for one device reach a single slot through getSDIBoxButton, while a load event
 * refreshes all slots. currentSelected holds the selected slot index, or -1 for none, and is
 * shared by refresh, default selection and click handling.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.gui.Activateable;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.network.BasicRemoteSDIBDevice;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.SDILabelManager;
import com.welvevia.zeus.common.model.network.status.AvailModel;
import com.welvevia.zeus.common.model.network.status.NetworkStatusModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Class contains the main panel of the SDI Box section of the SDI Panel.
 *
 */
public class RemoteSDIListPanel extends JPanel implements Activateable {
    /**
     * Each page name is both a paging button's component name and the CardLayout key of its page,
     * which is how PagingAction finds the card to show.
     */
    private static String PAGE_1 = "page1";
    private static String PAGE_2 = "page2";
    private static String PAGE_3 = "page3";
    private static String PAGE_4 = "page4";

    private static final Logger logger = Logger.getLogger(RemoteSDIListPanel.class);
    /**
     * Slots 0 to 8 make up the first page and each later page holds 8 slots, giving 9 + 8 + 8 + 8
     * = 33 slots in all.
     */
    private static final int MAX_SDI_BOXES_SHOWING_NUMBERS = 9;
    private static final int MAX_SDI_BOXES_SHOWING = 8;
    private static final int DEFAULT_SELECTED = -1;

    private final JLabel titleLabel;

    private JPanel sdiPagingPanel;
    private JPanel sdiNavigationPanel;
    private JPanel sdiBoxPanel;
    private JPanel pageOnePanel;
    private JPanel pageTwoPanel;
    private JPanel pageThreePanel;
    private JPanel pageFourPanel;

    private final AvailModel availModel;
    private final SDIPatchingModel patchModel;
    /**
     * Holds the SDIBoxButton of every slot at its slot index. getSDIBoxButton and
     * setButtonSelected index into it directly, so its order must match the label indices from
     * SDILabelManager.
     */
    private List sdiBoxes;

    /**
     * Index into sdiBoxes of the selected slot, or DEFAULT_SELECTED when none. setButtonSelected
     * reads it, so it may change only after the old button has been deselected.
     */
    private int currentSelected = DEFAULT_SELECTED;
    /**
     * One listener serves all four sources registered in activate. Its closure is an Object[] for
     * heartbeats and a RemoteDevice for name, state and port events; any other event type is only
     * logged.
     */
    private EventListener availModelListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {

            if (eventType == AvailModel.DEVICE_HB) {
                updateHB((Object[]) closure);
            } else if (eventType == RemoteAudioSystem.DEVICE_NAME_CHANGED) {
                RemoteDevice device = (RemoteDevice) closure;
                updateBox(device);
            } else if (eventType == AudioSystem.DEVICE_STATE_CHANGED) {
                RemoteDevice device = (RemoteDevice) closure;
                updateBox(device);
            } else if (eventType == NetworkStatusModel.PRIMARY_PORT_CHANGED) {
                // primary port changes need no update here
            } else if (eventType == NetworkStatusModel.PORT_STATUS) {
                RemoteDevice device = (RemoteDevice) closure;
                updateBox(device);
            } else if (eventType == NetworkEvents.LOADED) {
                updateAllBoxes();
            } else {
                logger.error("Unhandled EventType in RemoteSDIListPanel "
                        + eventType
                        + (closure == null ? "" : closure.toString()));
            }

        }
    };

    /**
     * Creates the paging buttons and the panels holding the box pages.
     */
    public void createSDIBoxSelecterPanel() {

        sdiPagingPanel = new JPanel(new GridLayout(2, 2, 5, 5));
        sdiNavigationPanel = new JPanel(new GridBagLayout());
        sdiBoxPanel = new JPanel(new CardLayout());
        // These page panels are replaced by the constructor with one-row grid panels before they
        // are added as cards.
        pageOnePanel = new JPanel();
        pageTwoPanel = new JPanel();
        pageThreePanel = new JPanel();
        pageFourPanel = new JPanel();

        Dimension buttonSize = new Dimension(45, 45);
        JButton pageOneButton = new JButton("1-9");
        pageOneButton.setSize(buttonSize);
        pageOneButton.setPreferredSize(buttonSize);
        pageOneButton.setName(PAGE_1);

        JButton pageTwoButton = new JButton("A-H");
        pageTwoButton.setName(PAGE_2);
        pageTwoButton.setSize(buttonSize);
        pageTwoButton.setPreferredSize(buttonSize);

        JButton pageThreeButton = new JButton("J-R");
        pageThreeButton.setName(PAGE_3);
        pageThreeButton.setSize(buttonSize);
        pageThreeButton.setPreferredSize(buttonSize);

        JButton pageFourButton = new JButton("S-Z");
        pageFourButton.setSize(buttonSize);
        pageFourButton.setPreferredSize(buttonSize);
        pageFourButton.setName(PAGE_4);

        // Each button gets its own PagingAction, but every instance reads the clicked button's
        // name, so they all behave alike.
        pageOneButton.addActionListener(new PagingAction());
        pageTwoButton.addActionListener(new PagingAction());
        pageThreeButton.addActionListener(new PagingAction());
        pageFourButton.addActionListener(new PagingAction());

        sdiPagingPanel.add(pageOneButton);
        sdiPagingPanel.add(pageTwoButton);
        sdiPagingPanel.add(pageThreeButton);
        sdiPagingPanel.add(pageFourButton);

    }

    public RemoteSDIListPanel(SDIPatchingModel patchModel) {

        // Must run first, because sdiBoxPanel, which the pages are added to below, and the
        // navigation panels are created there.
        createSDIBoxSelecterPanel();

        // 9 numbered boxes plus three pages of 8 lettered boxes
        sdiBoxes = new ArrayList(33);
        this.patchModel = patchModel;

        titleLabel = new JLabel("SDI Boxes", JLabel.CENTER);
        titleLabel.setFont(SDIPatchView.SECTION_TITLE_FONT);

        // With a nonzero row count GridLayout ignores the column count, so page one lays out all 9
        // of its buttons in a single row.
        pageOnePanel = new JPanel(new GridLayout(1, 8, 5, 5));
        pageTwoPanel = new JPanel(new GridLayout(1, 8, 5, 5));
        pageThreePanel = new JPanel(new GridLayout(1, 8, 5, 5));
        pageFourPanel = new JPanel(new GridLayout(1, 8, 5, 5));

        int index = 0;
        // The four calls must run in this order with start indices 0, 9, 17 and 25.
        // createDefaultBoxes inserts with List.add at each index, which needs the list size to
        // equal that index.
        createDefaultBoxes(pageOnePanel, index, MAX_SDI_BOXES_SHOWING_NUMBERS);

        index = MAX_SDI_BOXES_SHOWING_NUMBERS;
        createDefaultBoxes(pageTwoPanel, index, MAX_SDI_BOXES_SHOWING);

        index = MAX_SDI_BOXES_SHOWING_NUMBERS + MAX_SDI_BOXES_SHOWING;
        createDefaultBoxes(pageThreePanel, index, MAX_SDI_BOXES_SHOWING);

        index = MAX_SDI_BOXES_SHOWING_NUMBERS + MAX_SDI_BOXES_SHOWING + MAX_SDI_BOXES_SHOWING;
        createDefaultBoxes(pageFourPanel, index, MAX_SDI_BOXES_SHOWING);

        sdiBoxPanel.add(pageOnePanel, PAGE_1);
        sdiBoxPanel.add(pageTwoPanel, PAGE_2);
        sdiBoxPanel.add(pageThreePanel, PAGE_3);
        sdiBoxPanel.add(pageFourPanel, PAGE_4);

        // Fills the slots from the current box list before the panel is first shown; activate
        // repeats this.
        updateAllBoxes();

        setLayout(new BorderLayout());

        // Both parts share grid cell (0,0). The 865-pixel left inset pushes the paging buttons
        // past the box row, so they sit to its right.
        sdiNavigationPanel.add(sdiBoxPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        sdiNavigationPanel.add(sdiPagingPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 865, 0, 0), 0, 0));

        add(sdiNavigationPanel, BorderLayout.WEST);
        add(titleLabel, BorderLayout.NORTH);

        // Set last; updateAllBoxes above does not read it.
        availModel = ConsoleState.getConsoleState().getAvailModel();
    }

    /**
     * Since all the sdi boxes should always be shown, each page is filled with
     * the correct number of boxes.
     *
     * @param pagePanel
     * @param startIndex  what index to start at, determines the page we are at
     * @param boxesOnRow
     */
    private void createDefaultBoxes(JPanel pagePanel, int startIndex, int boxesOnRow) {
        // Creates boxesOnRow slots; for example, startIndex 9 with 8 boxes fills indices 9 to 16.
        for (int boxIndex = startIndex; boxIndex < boxesOnRow + startIndex; boxIndex++) {

            // Every slot starts with a dummy device carrying its own label, so its button stays
            // disabled and has no info panel until a real device is applied.
            BasicRemoteSDIBDevice dummyDevice = BasicRemoteSDIBDevice.getDummyDevice();
            dummyDevice.setBoxCharacter(SDILabelManager.getSDILabel(boxIndex));
            SDIBoxButton sdiBoxButton = new SDIBoxButton(patchModel, dummyDevice, SDILabelManager.getSDILabel(boxIndex));
            sdiBoxButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    sdibutton_actionPerformed(e);
                }
            });
            // The list position equals the slot index only because slots are created in ascending
            // order with no gaps.
            sdiBoxes.add(boxIndex, sdiBoxButton);
            pagePanel.add(sdiBoxButton);
        }
    }

    public void activate() {
        // The same listener is added to four sources here, and deactivate must remove it from all
        // four.
        NetworkModel.instance().addNetworkStatusListener(availModelListener);
        NetworkModel.instance().addListener(availModelListener);
        RemoteAudioSystem.instance().addListener(availModelListener);
        availModel.addListener(availModelListener);
        // The refresh runs before selectSDIBox, so a selection whose box is gone is first cleared
        // to -1 and a default can then be chosen.
        updateAllBoxes();
        selectSDIBox();
    }

    public void deactivate() {
        NetworkModel.instance().removeNetworkStatusListener(availModelListener);
        RemoteAudioSystem.instance().removeListener(availModelListener);
        NetworkModel.instance().removeListener(availModelListener);
        availModel.removeListener(availModelListener);
    }

    /**
     * Finds the SDIBoxButton associated with the given device.
     *
     * @param device
     * @return the corresponding SDIBoxButton from the boxes, or null if the device is not an SDI box.
     */
    private SDIBoxButton getSDIBoxButton(RemoteDevice device) {
        SDIBoxButton sdiBoxButton = null;
        // Only BasicRemoteSDIBDevice instances carry a box character. Any other device yields
        // null, and so does a character with no slot (index -1).
        if (device instanceof BasicRemoteSDIBDevice) {
            BasicRemoteSDIBDevice sdiDevice = (BasicRemoteSDIBDevice) device;
            int index = SDILabelManager.getLabelIndex(sdiDevice.getBoxCharacter());
            if (index != -1) {
                sdiBoxButton = (SDIBoxButton) sdiBoxes.get(index);
            }
        }
        return sdiBoxButton;
    }

    /**
     * Update the state of the SDIBox represented by the given RemoteDevice.
     * Activates the appropriate SDIBoxButton.
     *
     * @param device
     * @return the SDIBoxButton associated with the RemoteDevice, or null if the device is not an SDI box.
     */
    private SDIBoxButton updateBox(RemoteDevice device) {
        // Devices without a slot are ignored here; the shown callers do not use the returned
        // button.
        SDIBoxButton sdiBoxButton = getSDIBoxButton(device);
        if (sdiBoxButton != null) {
            sdiBoxButton.update(device);
        }
        return sdiBoxButton;
    }

    /**
     * Resets all boxes and updates them from the current SDI box list.
     */
    private void updateAllBoxes() {


        // The bound 33 must equal the number of slots built in the constructor, since a larger
        // bound would index past the end of sdiBoxes.
        for (int boxIndex = 0; boxIndex < 33; boxIndex++) {

            // Each slot is first handed a dummy device with its own label, before the live list is
            // applied.
            BasicRemoteSDIBDevice dummyDevice = BasicRemoteSDIBDevice.getDummyDevice();
            dummyDevice.setBoxCharacter(SDILabelManager.getSDILabel(boxIndex));
            updateBox(dummyDevice);

        }

        List deviceList = SDIPatchingModel.fetchSDIBoxList();

        // Stays true unless a listed box has the selected slot's index. For example, with slot 3
        // selected and no listed box at index 3, slot 3 is deselected and currentSelected returns
        // to -1.
        boolean selectedRemoved = true;
        for (Iterator deviceiter = deviceList.iterator(); deviceiter.hasNext(); ) {
            RemoteDevice device = (RemoteDevice) deviceiter.next();
            if (device instanceof BasicRemoteSDIBDevice) {

                BasicRemoteSDIBDevice sdiDevice = (BasicRemoteSDIBDevice) device;
                updateBox(sdiDevice);

                if (currentSelected == SDILabelManager.getLabelIndex(sdiDevice.getBoxCharacter())) {
                    selectedRemoved = false;
                }
            }
        }

        if (selectedRemoved) {
            // Deselection must come before the reset, because setButtonSelected finds the button
            // through currentSelected.
            setButtonSelected(false);
            currentSelected = DEFAULT_SELECTED;
        }
    }

    private void updateHB(Object[] closure) {
        final IPAddresses ipAddr = (IPAddresses) closure[0];

        // The device is looked up by its first port address; unknown devices and devices with no
        // slot are ignored.
        RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(ipAddr.getIPPort1());

        if (device != null) {
            final SDIBoxButton sdiBoxButton = getSDIBoxButton(device);

            if (sdiBoxButton != null) {
                // switch the heartbeat icons off again after a short flash
                final Timer hbTimer = new Timer();
                // A fresh Timer runs one task after 400 ms that turns both LEDs off and cancels
                // the timer, which ends its thread.
                hbTimer.schedule(new TimerTask() {
                    public void run() {
                        hbTimer.cancel();
                        sdiBoxButton.heartbeatOff(sdiBoxButton.getRemoteDevice().getIPAddresses().getIPPort1HostAddr());
                        sdiBoxButton.heartbeatOff(sdiBoxButton.getRemoteDevice().getIPAddresses().getIPPort2HostAddr());
                    }
                }, 400);

                // Both port addresses are passed; heartbeat lights only the label whose address
                // matches and whose port is OK.
                sdiBoxButton.heartbeat(sdiBoxButton.getRemoteDevice().getIPAddresses().getIPPort1HostAddr());
                sdiBoxButton.heartbeat(sdiBoxButton.getRemoteDevice().getIPAddresses().getIPPort2HostAddr());
            }
        }
    }

    //select one sdi box by default
    private void selectSDIBox() {
        boolean found = false;
        // Chooses a box only when nothing is selected, so a selection kept by updateAllBoxes
        // survives activation.
        if (currentSelected == DEFAULT_SELECTED) {
            List deviceList = SDIPatchingModel.getValidSDIBoxes();
            for (Iterator deviceiter = deviceList.iterator(); deviceiter.hasNext(); ) {
                RemoteDevice device = (RemoteDevice) deviceiter.next();
                // The found flag keeps only the first SDI box from getValidSDIBoxes. If that box's
                // label has no slot, getLabelIndex gives -1, nothing is selected and later boxes
                // are not tried.
                if (device instanceof BasicRemoteSDIBDevice && !found) {

                    BasicRemoteSDIBDevice sdiDevice = (BasicRemoteSDIBDevice) device;
                    currentSelected = SDILabelManager.getLabelIndex(sdiDevice.getBoxCharacter());
                    // Selecting also calls doButtonPress, which sends the box label to the
                    // patching model.
                    setButtonSelected(true);
                    found = true;
                }
            }
        }
    }

    /**
     * Update the visual state of the currently selected SDIBox to the given state.
     *
     * @param select
     */
    private void setButtonSelected(boolean select) {
        // Does nothing when no slot is selected.
        if (currentSelected != DEFAULT_SELECTED) {
            SDIBoxButton sdiBoxButton = (SDIBoxButton) sdiBoxes.get(currentSelected);
            sdiBoxButton.setSelected(select);

            if (select) {
                sdiBoxButton.doButtonPress();
            }
        }
    }

    private void sdibutton_actionPerformed(ActionEvent evt) {
        // The old button is deselected while currentSelected still points at it. The clicked
        // button marks itself selected through the listener added in its own init.
        setButtonSelected(false);
        SDIBoxButton sdiBoxButton = (SDIBoxButton) evt.getSource();
        sdiBoxButton.doButtonPress();
        // getBoxIndexNum maps the button's current label back to its slot index.
        currentSelected = sdiBoxButton.getBoxIndexNum();
    }

    class PagingAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The clicked button's name is the card key its page was added under.
            CardLayout page = (CardLayout) sdiBoxPanel.getLayout();
            String pageName = ((JButton) e.getSource()).getName();
            page.show(sdiBoxPanel, pageName);
        }
    }

}
