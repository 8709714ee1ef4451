/*
 * Panel hosting the list configuration screens: a card layout of six views (allocate, port order
 * and list sort, each for input and output), chosen by two columns of mutually exclusive buttons,
 * plus a file state panel, a network config file chooser and a reset button. The UI is built
 * lazily on the first activate. activate and deactivate add and remove this panel and the info
 * panel's listener on the shared IOListModel. A card is chosen in two steps: the action button
 * selects a map in cards, and the input/output button selects a card name within it. changePanel
 * deactivates the old view and activates the new one when they implement Activateable.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.button.ListButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.ini.ListsPath;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.file.FileStatePanel;
import com.welvevia.zeus.common.gui.opt.lists.view.ViewPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class ListView extends JPanel implements Activateable, EventListener {
    public static String CARDNAME = "listEditorCard";

    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.lists.ListsRes");
    /**
     * changePanel looks up whatever getSelectedButton returns in cards and its sub-maps, so these
     * button label strings also act as the map keys.
     */
    private static final String INPUT = "<html><center><font face=\"Dialog\" size=\"-1\">Input";
    private static final String OUTPUT = "<html><center><font face=\"Dialog\" size=\"-1\">Output";
    private static final String ALLOCATE = "<html><center><font face=\"Dialog\" size=\"-1\">Alloc to<br>Lists</html>";
    private static final String SORT_PORTS = "<html><center><font face=\"Dialog\" size=\"-1\">Port<br>Order</html>";
    private static final String SORT_LISTS = "<html><center><font face=\"Dialog\" size=\"-1\">Sort<br>Lists</html>";

    /**
     * Card names under which views are registered in both mainPanel and allCards.
     */
    private static final String INPUT_PORT_ORDER = "inputOrderCard";
    private static final String OUTPUT_PORT_ORDER = "outputOrderCard";

    private static final String INPUT_SORT_LIST = "inputSortListCard";
    private static final String OUTPUT_SORT_LIST = "outputSortListCard";



    private MutexButtonPanel portSideBtnPanel = new MutexButtonPanel();
    private MutexButtonPanel actionBtnPanel = new MutexButtonPanel();
    private JPanel mainPanel = new JPanel();
    private CardLayout screenCard;
    /**
     * Name of the card currently shown; null until the first changePanel, so nothing is
     * deactivated on that first call.
     */
    private String currentCard;
    /**
     * Action label mapped to a Map from side label (INPUT or OUTPUT) to card name.
     */
    private Map cards = new HashMap();
    /**
     * Card name mapped to its view, used to deactivate and activate views when switching cards.
     */
    private Map allCards = new HashMap();
    /**
     * Ensures jbInit runs at most once, however many times the view is activated.
     */
    private boolean init = false;
    private IOListModel listModel;
    private FlashFileModel flashFileModel;
    private FileStatePanel infoPanel;
    private JPanel btnPanel = new JPanel();
    private ViewPanel viewPanel;

    private InputListView inputAllocate;
    private OutputListView outputAllocate;

    private OrderPortsView inputOrder;
    private OrderPortsView outputOrder;

    private SortListView inputSortLists;
    private SortListView outputSortLists;

    private PushButton networkConfigBtn = new PushButton();
    private ListNetworkFileChooser listFileChooser;

    private PushButton resetBtn = new PushButton();


    /**
     * Only stores the models; components are not created until activate.
     */
    public ListView(FlashFileModel flashModel) {
        flashFileModel = flashModel;
        listModel = ConsoleState.getConsoleState().getIOListModel();
        if(!AppType.isFrontEnd() && AppType.isOfflineEditor()){
            //list editor only
        }
    }

    public void activate() {
        // init must come first because infoPanel is null until jbInit has run.
        init();
        infoPanel.checkState();
        listModel.addListener(infoPanel.getListener());
        listModel.addListener(this);
    }

    /**
     * Requires a prior activate, because infoPanel is only created there.
     */
    public void deactivate() {
        listModel.removeListener(infoPanel.getListener());
        listModel.removeListener(this);
    }


    private void init() {
        if (!init) {
            init = true;
            jbInit();
        }
    }

    private void jbInit() {
        screenCard = new CardLayout(0, 0);
        mainPanel.setLayout(screenCard);
        // The card maps are filled before changePanel runs at the end of jbInit.
        initCardMap();

        infoPanel = new FileStatePanel(listModel, "List Config being viewed/edited", "Active List Config");

        // Each pair of views shares listModel and flashFileModel and differs only in whether it
        // receives the input or the output port model.
        inputAllocate = new InputListView(listModel, listModel.getInputPortModel(),flashFileModel);
        outputAllocate = new OutputListView(listModel, listModel.getOutputPortModel(),flashFileModel);
        inputOrder = new OrderPortsView(listModel, listModel.getInputPortModel(), flashFileModel);
        outputOrder = new OrderPortsView(listModel, listModel.getOutputPortModel(),flashFileModel);

        inputSortLists = new SortListView(listModel, listModel.getInputPortModel(),flashFileModel);
        outputSortLists = new SortListView(listModel, listModel.getOutputPortModel(),flashFileModel);

        viewPanel = new ViewPanel();

        ListButton listBtn = new ListButton();
        listBtn.setPreferredSize(new Dimension(50, 50));
        listBtn.setMinimumSize(new Dimension(50, 50));
        List actionCards = new ArrayList();

        networkConfigBtn.setText("<html><center>Show Configs<br>for Curr Net</html>");
        networkConfigBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                networkConfigBtn_actionPerformed(e);
            }
        });
        networkConfigBtn.setMinimumSize(new Dimension(90, 40));
        networkConfigBtn.setPreferredSize(new Dimension(90, 40));

        resetBtn.setText("<html><center>Reset<br>Config</html>");
        resetBtn.setMinimumSize(new Dimension(50, 40));
        resetBtn.setPreferredSize(new Dimension(50, 40));
        resetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetBtn_actionPerformed(e);
            }
        });


        actionCards.add(ALLOCATE);
        actionCards.add(SORT_PORTS);
        actionCards.add(SORT_LISTS);
        actionBtnPanel.initButtonPanel(actionCards, false, MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP, listBtn);
        // Selecting index 0 in both panels makes Alloc to Lists plus Input the start state, which
        // maps to inputViewCard.
        actionBtnPanel.selectButton(0);

        List sideCards = new ArrayList();
        sideCards.add(INPUT);
        sideCards.add(OUTPUT);
        portSideBtnPanel.initButtonPanel(sideCards, false, MutexButtonPanel.VERTICAL, MutexButtonPanel.BOTTOM, listBtn);
        portSideBtnPanel.selectButton(0);
        // Grid: row 0 holds the network button (col 0), the reset button (col 1, added in
        // changePanel) and the stretching info panel (col 2). Row 1 holds mainPanel across cols 0
        // to 2, and the button column sits in col 3 across both rows.
        this.setLayout(new GridBagLayout());
        //only show the network config button when a network or an unnetworked RIOB is present
        if(AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork() ||
            AudioSystem.getAudioSystem().isNetworkEnabled()){
            this.add(networkConfigBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        }
        this.add(infoPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(mainPanel, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(btnPanel, new GridBagConstraints(3, 0, 1, 2, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 0, 0, 0), 0, 0));

        // Action buttons go at the top of the button column and the Input/Output buttons at the
        // bottom.
        btnPanel.setLayout(new BorderLayout());
        btnPanel.add(actionBtnPanel, BorderLayout.NORTH);
        btnPanel.add(portSideBtnPanel, BorderLayout.SOUTH);

        // These names must match the values placed in the maps by initCardMap, or changePanel will
        // look up a card that was never added.
        addCard("inputViewCard",inputAllocate);
        addCard("outputViewCard",outputAllocate);
        addCard(INPUT_SORT_LIST, inputSortLists);
        addCard(OUTPUT_SORT_LIST, outputSortLists);
        addCard(INPUT_PORT_ORDER,inputOrder);
        addCard(OUTPUT_PORT_ORDER,outputOrder);
        // Listeners are attached only after every card is added, and the first card is then shown
        // by calling changePanel directly.
        portSideBtnPanel.addListener(this);
        actionBtnPanel.addListener(this);
        changePanel();
    }

    private void addCard(String name, JPanel panel) {
        mainPanel.add(name, panel);
        allCards.put(name, panel);
    }

    private void initCardMap() {
        final Map allocateMap = new HashMap();
        allocateMap.put(INPUT, "inputViewCard");
        allocateMap.put(OUTPUT, "outputViewCard");

        final Map sortListMap = new HashMap();
        sortListMap.put(INPUT, INPUT_SORT_LIST);
        sortListMap.put(OUTPUT, OUTPUT_SORT_LIST);

        final Map portOrderMap = new HashMap();
        portOrderMap.put(INPUT, INPUT_PORT_ORDER);
        portOrderMap.put(OUTPUT, OUTPUT_PORT_ORDER);

        cards.put(ALLOCATE, allocateMap);
        cards.put(SORT_PORTS, portOrderMap);
        cards.put(SORT_LISTS, sortListMap);
    }


    /**
     * Events from either button panel lead to a card switch. Other events reaching this listener,
     * including those from listModel, are ignored here.
     */
    public void eventGenerated(EventType event, Object closure, Object source) {

        if (event == ButtonPanel.BUTTON_SELECTED) {
            changePanel();
        }
    }

    /**
     * Example: with Port Order and Output selected, cards gives portOrderMap, which maps OUTPUT to
     * outputOrderCard, so the outputOrder view is shown.
     */
    private void changePanel() {
        String actionBtn = actionBtnPanel.getSelectedButton();
        String sideBtn = portSideBtnPanel.getSelectedButton();

        Map sideMap = (Map) cards.get(actionBtn);
        String cardName = (String) sideMap.get(sideBtn);

        // The old view is deactivated before the new one is activated, so only the visible view
        // stays active.
        if (currentCard != null) {
            JPanel view = (JPanel) allCards.get(currentCard);
            if (view instanceof Activateable) {
                ((Activateable) view).deactivate();
            }
        }
        currentCard = cardName;
        JPanel view = (JPanel) allCards.get(currentCard);
        if (view instanceof Activateable) {
            ((Activateable) view).activate();
        }
        // The card is shown after its view is activated.
        screenCard.show(mainPanel, cardName);
        this.revalidate();
        repaint();
        //need to re add in here so the button is not hidden by other components with
        //a higher z-order. Ensures button is on top.
        this.add(resetBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * The chooser is created once and reused; its start directory comes from ListsPath only on
     * creation.
     */
    private void networkConfigBtn_actionPerformed(ActionEvent e) {
        if(listFileChooser == null){
            listFileChooser = new ListNetworkFileChooser();
            listFileChooser.setCurrentDirectory( new File(ListsPath.getListsPath()));
        }
        // Refreshed on every click with the current network name and getCoreNipLutCS value from
        // NetworkModel.
        listFileChooser.setNetwork(NetworkModel.instance().getName(),
            NetworkModel.instance().getCoreNipLutCS());
        int ans = listFileChooser.showOpenDialog(ParentFrameHolder.instance().getMainFrame());
        // A file is restored into listModel only on approval; cancelling leaves the configuration
        // untouched.
        if(ans == JFileChooser.APPROVE_OPTION){
            File file = listFileChooser.getSelectedFileWithExtension();
            listModel.restore(file);
        }
    }

    private void resetBtn_actionPerformed(ActionEvent e) {
        int ans = MsgOptionPane.showConfirmDialog("Are you sure you want to clear the list settings?","Clear List Settings",MsgOptionPane.YES_NO_OPTION,MsgOptionPane.INFORMATION_MESSAGE);
        // Only an explicit Yes replaces the configuration with listModel's defaults; any other
        // answer leaves it as is.
        if(ans == MsgOptionPane.YES_OPTION){
            listModel.createDefault();
        }
    }
}
