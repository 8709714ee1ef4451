/*
 * Hosts the serial interface screens as cards in a CardLayout, with a row of mutually exclusive
 * view buttons and a flash-file panel beneath them. The whole layout is built lazily on the first
 * activate call. The desk ports card is always present. The router label and label association
 * cards are added only when the audio system reports a Nexus or image/video router, and the cue
 * directory card only in cue-dir mode. All the serial cards share one SerialPortModel, which
 * activate and deactivate switch on and off. Selecting a button calls changeView, which
 * deactivates the outgoing card, activates the incoming one and shows it.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.ListButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.gui.opt.cuedir.CueDirView;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * <p>Title: SerialInterfaceView</p>
 *
 * <p>Description: Controls access to different serial interface views.</p>
 *                 Access is facilitated by buttons below the card.
 *                 Handles switch between views.
 *
 */
public class SerialInterfaceView extends JPanel implements Activateable {
    /**
     * Resource bundle shared with the other serial interface views; card names come from it, so
     * they double as button labels and CardLayout keys.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");

    /**
     * card name for Serial Interface Views
     */
    public static final String CARDNAME = res.getString("serialIntCard");

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel centerPane = new JPanel();
    /**
     * Maps each card name to its panel, so changeView can find the panels that implement
     * Activateable and call them.
     */
    private HashMap cards = new HashMap();
    private FlashFileView flashFileView = new FlashFileView();
    /**
     * Card names in the order their buttons appear; the first entry is the card selected when the
     * views are built.
     */
    private ArrayList serialInterfaceViews;

    private CardLayout serialViews = new CardLayout();

    private DeskPortsView deskPortsView;
    private RouterLabelView routerLabelView;
    private LabelAssociationView labelAssociationView;
    private CueDirView cueDirView;

    private JPanel serialSetButtonPane = new JPanel();
    private MutexButtonPanel viewButtonPane = new MutexButtonPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * Set once jbInit finishes, so repeated activate calls do not build the layout or the cards a
     * second time.
     */
    private boolean init = false;
    private SerialPortModel serialPortModel;
    private JPanel viewPane = new JPanel();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private BaseMsgHandler msgHandler;
    private FlashFileModel flashFileModel;
    /**
     * Null until the first view change, which is how changeView knows there is no previous card to
     * deactivate.
     */
    private String currentCard;

    private EventListener buttonListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                changeView((String) closure);
            }
        }
    };

    /**
     * Constructor
     */
    public SerialInterfaceView() {
        // This constructor leaves msgHandler null, and that null is what CueDirView receives if
        // cue-dir mode is on.
        serialPortModel = new SerialPortModel();
    }

    /**
     * Constructor
     * @param msgHandler BaseMsgHandler
     */
    public SerialInterfaceView( BaseMsgHandler msgHandler ) {
        this.msgHandler = msgHandler;
        serialPortModel = new SerialPortModel();
    }

    /**
     * The first call builds the whole UI; every call, including later ones, marks the serial model
     * active.
     */
    public void activate() {
        if (!init) {
            jbInit();
        }
        serialPortModel.setActive(true);
    }

    public void deactivate() {
        serialPortModel.setActive(false);
    }

    /**
     * Only called from the first activate; it must finish before any card or button exists.
     */
    private void jbInit() {
        this.setLayout(gridBagLayout1);
        centerPane.setLayout(serialViews);
        serialSetButtonPane.setLayout(gridBagLayout2);
        viewPane.setLayout(gridBagLayout3);

        // The card area spans two columns and two rows with full weight, so it takes all extra
        // space, while the button strip below gets extra width only.
        this.add(centerPane,     new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));
        this.add(serialSetButtonPane,   new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        serialSetButtonPane.add(flashFileView,  new GridBagConstraints(4, 0, 1, 1, 0.3, 0.3
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        serialSetButtonPane.add(viewPane,   new GridBagConstraints(0, 0, 1, 1, 0.7, 0.7
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        viewPane.add(viewButtonPane,  new GridBagConstraints(0, 1, 1, 1, 0.1, 0.7
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

        // The flash-file panel is built before the cards; it was created with this object, so
        // setFlashFileModel can reach it even before activate.
        flashFileView.jbInit();
        initSerialViews();
        init = true;
    }

    /**
     * Can be called before or after activate. Besides giving the model to the flash-file panel, it
     * routes the model's events to the serial model's file-transfer listener.
     */
    public void setFlashFileModel( FlashFileModel model ) {
        this.flashFileModel = model;
        this.flashFileView.setFlashFileModel(this.flashFileModel);
        this.flashFileModel.addListener(serialPortModel.getFileXferListener());
    }

    private void initSerialViews() {
        serialInterfaceViews = new ArrayList();

        deskPortsView = new DeskPortsView(serialPortModel);
        centerPane.add(DeskPortsView.CARDNAME, deskPortsView);
        cards.put(DeskPortsView.CARDNAME, deskPortsView);
        serialInterfaceViews.add(DeskPortsView.CARDNAME);

        // Both router cards appear only if at least one of the two router types is present;
        // otherwise only desk ports and possibly cue dir are offered.
        if (AudioSystem.getAudioSystem().hasNexusRouter() || AudioSystem.getAudioSystem().hasImageVideoRouter()) {
            routerLabelView = new RouterLabelView(serialPortModel);
            labelAssociationView = new LabelAssociationView(serialPortModel);
            centerPane.add(RouterLabelView.CARDNAME, routerLabelView);
            centerPane.add(LabelAssociationView.CARDNAME, labelAssociationView);
            cards.put(RouterLabelView.CARDNAME, routerLabelView);
            cards.put(LabelAssociationView.CARDNAME, labelAssociationView);
            serialInterfaceViews.add(RouterLabelView.CARDNAME);
            serialInterfaceViews.add(LabelAssociationView.CARDNAME);
        }

        if (AudioSystem.getAudioSystem().getCueDirMode()) {
            cueDirView = new CueDirView( msgHandler );
            centerPane.add(CueDirView.CARDNAME, cueDirView);
            cards.put(CueDirView.CARDNAME, cueDirView);
            serialInterfaceViews.add(CueDirView.CARDNAME);
        }

        ListButton pb = new ListButton();
        pb.setMinimumSize(new Dimension(70, 50));
        pb.setPreferredSize(new Dimension(70, 50));
        // One horizontal button is created per card name, in list order, each modeled on the 70 by
        // 50 prototype.
        viewButtonPane.initButtonPanel(serialInterfaceViews, false, MutexButtonPanel.HORIZONTAL,
                                        MutexButtonPanel.TOP, pb);
        viewButtonPane.addListener(buttonListener);
        // The listener is already attached here, so if selecting a button raises BUTTON_SELECTED,
        // the first card is shown through changeView just as a click would show it.
        viewButtonPane.selectButton((String)serialInterfaceViews.get(0));
    }

    /**
     * The waiting cursor is set only when a previous card exists, but the default cursor is
     * restored on every call. The outgoing view is always deactivated before the incoming one is
     * activated.
     */
    private void changeView( String cardName ) {
        CardLayout cl = (CardLayout) centerPane.getLayout();
        if ( currentCard != null )
        {
            ParentFrameHolder.instance().setWaitingCursor();
            JPanel view = ( JPanel ) cards.get( currentCard );
            if ( view instanceof Activateable )
            {
                ( ( Activateable ) view ).deactivate();
            }
        }
        currentCard = cardName;
        JPanel view = ( JPanel ) cards.get( currentCard );
        if ( view instanceof Activateable )
        {
            ( ( Activateable ) view ).activate();
        }
        ParentFrameHolder.instance().setDefaultCursor();
        // The card is brought to the front only after its view has been activated.
        cl.show(centerPane, cardName);
    }
}
