/*
 * Builds the application's main window: a card-layout centre panel holding one view per screen,
 * and a bottom panel whose buttons follow cardList. A button press sends the card name through
 * eventListener to changeView, which deactivates the previous view, activates the new one and
 * shows its card. The cards map and mainPanel must use the same names for that lookup to work. The
 * constructor's order matters: views are made in guiInit before the first card is selected, and
 * the awacs card, which has no button, is added afterwards and shown only through displayAwacs.
 */
package com.welvevia.zeus.common.gui;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.oas.StatusMsgPanel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.ShutDown;
import com.welvevia.zeus.common.gui.awacs.AwacsEventListener;
import com.welvevia.zeus.common.gui.awacs.AwacsView;
import com.welvevia.zeus.common.gui.io.IOView;
import com.welvevia.zeus.common.gui.mem.MemView;
import com.welvevia.zeus.common.gui.network.NEView;
import com.welvevia.zeus.common.gui.opt.OptView;
import com.welvevia.zeus.common.gui.opt.lists.ListMsgView;
import com.welvevia.zeus.common.gui.panels.DeskPanelView;
import com.welvevia.zeus.common.gui.people.UserView;
import com.welvevia.zeus.common.gui.state.StateView;
import com.welvevia.zeus.common.gui.tech.TechView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MainFrame
    extends JFrame {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");

    private static final Logger logger = Logger.getLogger(MainFrame.class.getName());

    /**
     * Reacts only to button selections and treats the closure as the name of the card to show.
     */
    private EventListener eventListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == ButtonPanel.BUTTON_SELECTED) {
                changeView((String) closure);
            }
        }
    };
    /**
     * Holds the name of the card on screen; it is null until the first changeView, and changeView
     * uses it to find the view to deactivate.
     */
    private String currentCard;
    private CardLayout screenCard;
    private OptView optView;
    /**
     * Created in guiInit but not placed in any card; other code reaches it through getListMsgView.
     */
    private ListMsgView listMsgView;
    private MemView memView;
    private TechView techView;
    private NEView neView = null;
    private CoreMessageNotifier coreMsgNotifier;
    /**
     * Maps each card name to its view panel; guiInit and awacsInit fill it.
     */
    private HashMap cards = new HashMap(5);
    private BottomPanel bottomPanel;
    private JPanel mainPanel = new JPanel();
    private AwacsView awacsView;
    /**
     * Set once addNotify has grown the frame for its insets, so later addNotify calls skip that
     * step.
     */
    boolean fComponentsAdjusted = false;
    /**
     * Card names in button order, handed to BottomPanel as an unmodifiable list.
     */
    private ArrayList cardList = new ArrayList(5);
    /**
     * True only while the awacs card shown by displayAwacs is on screen; any changeView clears it.
     */
    private boolean displayingAwacs = false;

    public MainFrame() {
        // Registered first so that dialogues opened later, such as FailureDlg, have this frame as
        // their parent.
        ParentFrameHolder.instance().setMainFrame(this);
        cardList.add("panelsCard");
        cardList.add(StateView.CARDNAME);
        cardList.add(UserView.CARDNAME);
        cardList.add(MemView.CARDNAME);
        cardList.add("ioCard");
        cardList.add(TechView.CARDNAME);
        cardList.add(OptView.CARDNAME);
        
        // The network card gets a button under the same test that guiInit uses to create and add
        // NEView, which keeps buttons and cards in step.
        if (AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork() || AudioSystem.getAudioSystem().isNetworkEnabled()){
            cardList.add(NEView.CARDNAME);
        } 

        bottomPanel = new BottomPanel(Collections.unmodifiableList(cardList), this);

        getContentPane().setLayout(new BorderLayout());
        setVisible(false);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        // Closing the window does nothing by default; SymWindow routes it to exitApplication for
        // confirmation.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        bottomPanel.getButtonPanel().addListener(eventListener);

        setIconImage(ImageMgr.getImage("frontEnd"));

        guiInit();

        // Runs after eventListener is registered and guiInit has built the views, so a selection
        // has a view to show.
        bottomPanel.getButtonPanel().selectButton("ioCard");

        // The awacs card is added last and has no entry in cardList, so it gets no button.
        awacsInit();

        // techView is set only in guiInit, so this call must follow it.
        techView.setTechButton(bottomPanel.getButtonPanel().getButton(TechView.CARDNAME));

        // pack uses the fixed preferred size below, and then the frame is maximised.
        pack();
        setExtendedState( JFrame.MAXIMIZED_BOTH );
    }

    /**
     * Always 1024 by 760, whatever the contents.
     */
    public Dimension getPreferredSize() {
        return new Dimension(1024, 760);
    }

    /**
     * Constructs a new frame that is initially invisible.
     *
     * @param title the title for the frame
     */
    public MainFrame(String title) {
        this();
        setTitle(title);
    }

    /**
     * Shows or hides the frame, placing it at the top left corner when shown.
     */
    public void setVisible(boolean b) {
        if (b) {
            setLocation(0, 0);
        }
        super.setVisible(b);
    }

    /**
     * Makes the Frame displayable by creating the connection to its native screen
     * resource. This method is called internally by the toolkit and should not be
     * called directly by the developer.
     *
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (fComponentsAdjusted) {
            return;
        }

        // Adjust components according to the insets
        Insets ins = getInsets();
        // Grows the frame by its border. For example, a 1024 by 760 size with insets of 4 left, 4
        // right, 30 top and 4 bottom becomes 1032 by 794.
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);

        Component [] components = getContentPane().getComponents();
        // Shifts each content pane component right and down by the left and top insets.
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }


    class SymWindow
        extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            // Only closing events from this frame lead to the exit path.
            if (object == MainFrame.this) {
                mainFrame_WindowClosing(event);
            }
        }
    }

    void mainFrame_WindowClosing(WindowEvent event) {
        exitApplication();
    }

    public void displayAwacs(){
        // Does nothing if awacs is already shown. The flag is set after changeView because
        // changeView clears it.
        if (!displayingAwacs){
            changeView("awacsCard");
            displayingAwacs = true;
        }
    }

    public boolean isDisplayingAwacs(){
        return displayingAwacs;
    }

    private void changeView(String cardName) {
        // Every view change, the awacs one included, clears the awacs flag and button;
        // displayAwacs then sets the flag again.
        displayingAwacs = false;
        bottomPanel.setAwacsButtonSelected(false);
        // currentCard is the key used to look up the view in cards
        if(currentCard != null) {
            // Views that are not Activateable, and names missing from cards, are skipped without
            // error.
            JPanel view = (JPanel) cards.get(currentCard);
            if (view instanceof Activateable) {
               ((Activateable) view).deactivate();
            }
        }

        currentCard = cardName;

        JPanel view = (JPanel)cards.get(currentCard);
        if (view instanceof Activateable) {
            ((Activateable) view).activate();
        }
        // CardLayout ignores a name it does not know, which leaves the current card on screen.
        screenCard.show(mainPanel, cardName);
    }

    /**
     * Asks the user to confirm, then shuts the application down.
     */
    private void exitApplication() {
        // Only a reply of 0 exits; any other reply leaves the application running.
        int reply = ExitDialog.showExitDialog();
        if (reply == 0) {
            logger.warn("exiting cleanly");
            setVisible(false);
            ShutDown.exit();
            setVisible(false);

        }
    }



    private void guiInit() {
        // NEView is created only when isRIOBFittedWithNoNetwork or isNetworkEnabled is true;
        // otherwise neView stays null.
        if (AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork() || AudioSystem.getAudioSystem().isNetworkEnabled()){
            neView = new NEView();
        }

        listMsgView = new ListMsgView();

        optView = new OptView();

        // Needs optView to exist first, since NEView takes its file notifier.
        if (neView != null) {
            neView.setFlashFileModel(optView.getFileNotifier());
        }


        // Zero gaps, so each card fills the centre panel.
        screenCard = new CardLayout(0,0);

        mainPanel.setLayout(screenCard);

        IOView ioView = new IOView();
        // Each view is added to mainPanel and to cards under the same name, so changeView can both
        // find it and show it.
        mainPanel.add("ioCard", ioView);
        cards.put("ioCard", ioView);

        StateView stateView = new StateView();
        mainPanel.add(StateView.CARDNAME, stateView);
        cards.put(StateView.CARDNAME, stateView);

        UserView userView = new UserView();
        mainPanel.add(UserView.CARDNAME,userView);
        cards.put(UserView.CARDNAME,userView);

        mainPanel.add(OptView.CARDNAME, optView);
        cards.put(OptView.CARDNAME, optView);

        techView = new TechView();
        mainPanel.add(TechView.CARDNAME, techView);
        cards.put(TechView.CARDNAME, techView);

        DeskPanelView panelsView = new DeskPanelView();
        mainPanel.add("panelsCard", panelsView);
        cards.put("panelsCard", panelsView);

        memView = new MemView();
        mainPanel.add(MemView.CARDNAME, memView);
        cards.put(MemView.CARDNAME, memView);

        // Repeats the test used when creating neView, so the view is added only when it was built.
        if (AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork() || AudioSystem.getAudioSystem().isNetworkEnabled()){
            mainPanel.add(NEView.CARDNAME, neView);
            cards.put(NEView.CARDNAME, neView);
        }


        // Both calls need optView and memView, so they come after the views are created.
        initStatusListeners();

        initFailureDlg();

    }

    private void initStatusListeners() {
        StatusMsgPanel statusMsgPanel = bottomPanel.getStatusMsgPanel();
        // The status panel shows messages from the file, memory and meter notifiers, and from the
        // core message notifier below.
        statusMsgPanel.addMsgNotifier(optView.getFileNotifier());
        statusMsgPanel.addMsgNotifier(memView.getMemoryNotifier());
        statusMsgPanel.addMsgNotifier(optView.getMeterNotifier());

        coreMsgNotifier = new CoreMessageNotifier();
        coreMsgNotifier.addMsgListener(statusMsgPanel);
    }

    private void awacsInit(){
        AwacsEventListener awacsListener = new AwacsEventListener();
        awacsView = new AwacsView(awacsListener);
        mainPanel.add("awacsCard", awacsView);
        cards.put("awacsCard", awacsView);
    }

    private void initFailureDlg() {
        FailureDlg dialogue = FailureDlg.instance();
        // Failures from the file notifier open FailureDlg's error dialogue.
        dialogue.addMsgNotifier(optView.getFileNotifier());
    }

    public ListMsgView getListMsgView() {
        return listMsgView;
    }


}
