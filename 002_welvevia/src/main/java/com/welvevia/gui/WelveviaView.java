/*
 * Abstract view that pairs a vertical column of mutually exclusive buttons on the west with a
 * CardLayout of panels in the centre. Subclasses register panels with addPanel, then call
 * createButtonPanel to build one button per card name and select the first. On BUTTON_SELECTED the
 * listener hands the card name to changePanel, which deactivates the outgoing panel, activates the
 * incoming one and shows its card. showButton hides or restores a card's button and rebuilds the
 * column.
 */
package com.welvevia.gui;

import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public abstract class WelveviaView extends JPanel implements Activateable {

    protected MutexButtonPanel buttonPanel  = new MutexButtonPanel();
    protected JPanel           mainPanel    = new JPanel();

    private CardLayout         screenCard;

    /**
     * Null until the first changePanel; while it is null, activate and deactivate do nothing and
     * getCurrentView returns null.
     */
    private String             currentCard;

    private HashMap<String,JPanel> cards          = new HashMap<String,JPanel>();
    private HashMap<String, Boolean> visibleCards = new HashMap<String, Boolean>();
    private List<String> cardNames = new ArrayList<String>();
    /**
     * True once this view has activated the current card's panel; stops activate or deactivate
     * repeating.
     */
    private boolean            active       = false;

    /**
     * Other event types are ignored; the closure is cast to String and used as the card name.
     */
    private EventListener      buttonListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                changePanel((String)closure);
            }
        }
    };

    public WelveviaView() {
        buttonPanel.addListener(buttonListener);
        jbInit();
    }

    public void activate() {
        if(currentCard != null && !active) {
            JPanel view = cards.get(currentCard);
            if( view instanceof Activateable) {
                ((Activateable) view).activate();
                active = true;
            }
        }
    }

    public void deactivate() {
        if(currentCard != null && active) {
            JPanel view = cards.get(currentCard);
            if( view instanceof Activateable) {
                ((Activateable) view).deactivate();
                active = false;
            }
        }
    }

    private void jbInit() {
        screenCard = new CardLayout(0,0);
        mainPanel.setLayout(screenCard);
        initPanelLayout();
    }

    protected void initPanelLayout() {
        setLayout(new BorderLayout(0, 0));
                Border emptyBorder = BorderFactory.createEmptyBorder(0,2,0,2);
        // A 1 px line on the right edge separates the buttons from the cards.
        Border lineBorder = BorderFactory.createMatteBorder(0,0,0,1, new Color(191, 208, 227));

        buttonPanel.setBorder(BorderFactory.createCompoundBorder(lineBorder, emptyBorder));
        add("West", buttonPanel);

        buttonPanel.setBackground(DeskColours.BTN_PANEL_BG);
        buttonPanel.setOpaque(true);
        add("Center", mainPanel);

    }

    protected void createButtonPanel(ResourceBundle res) {
        ViewButton lb = new ViewButton();
        buttonPanel.initButtonPanel(cardNames, true, MutexButtonPanel.VERTICAL,
                                    MutexButtonPanel.BOTTOM, lb, res);
        // Needs at least one addPanel call first, or get(0) throws IndexOutOfBoundsException.
        buttonPanel.selectButton(cardNames.get(0));
    }

    protected void createButtonPanel() {
        ViewButton lb = new ViewButton();
        buttonPanel.initButtonPanel(cardNames, true, MutexButtonPanel.VERTICAL,
                                    MutexButtonPanel.BOTTOM, lb);
        buttonPanel.selectButton(cardNames.get(0));
    }

    protected void changePanel(String cardName) {
        // Skipped on the first switch; the wait cursor is set only here, but the default cursor is
        // restored on every call.
        if(currentCard != null) {
            ParentFrameHolder.instance().setWaitingCursor();
            //deactivates the current view
            JPanel view = cards.get(currentCard);
            if(view instanceof Activateable) {
                ((Activateable) view).deactivate();
            }
        }

        // viewChange can be overridden; the panel activated next is looked up from currentCard, so
        // an override must still set it.
        viewChange(cardName);
        JPanel view = cards.get(currentCard);
        if(view instanceof Activateable) {
            ((Activateable) view).activate();
        }
        active = true;

        ParentFrameHolder.instance().setDefaultCursor();
        // Shown last, so an Activateable panel is activated before it becomes visible.
        screenCard.show(mainPanel, cardName);
    }

    protected JPanel getCurrentView() {
        JPanel curView = null;
        if(currentCard != null) {
            curView = cards.get(currentCard);
        }
        return curView;
    }

    protected void viewChange(String card) {
        currentCard = card;
    }

    /**
     * Names should be unique: a repeat replaces the map entry but appends to cardNames again,
     * giving a second button. Cards added after the column is built get no button until showButton
     * rebuilds it.
     */
    protected void addPanel(String cardName, JPanel view) {
        cards.put(cardName, view);
        visibleCards.put(cardName, Boolean.TRUE);
        mainPanel.add(cardName, view);
        cardNames.add(cardName);
    }

    /**
     * Does nothing when the button is already in the requested state. Hiding the current card
     * first switches to the previous visible card, or to the next visible one if there is none.
     */
    protected void showButton(String cardName, boolean show, int Orientation, ResourceBundle res, int placement, WelveviaButton prototype) {
        Boolean visibleState = visibleCards.get(cardName);
        if(visibleState == null || (visibleState != null && visibleState.booleanValue() != show)) {
            if(prototype == null) {
                prototype = new ViewButton();
            }
            if(!show && currentCard != null && currentCard.equals(cardName)) {
                //Switch to an alternative view
                int indexOf = cardNames.indexOf(cardName);
                int prev = indexOf - 1;
                while(prev >= 0 && !Boolean.TRUE.equals(visibleCards.get(cardNames.get(prev)))) {
                    prev--;
                }
                int next = indexOf + 1;
                while(next < cardNames.size() && !Boolean.TRUE.equals(visibleCards.get(cardNames.get(next)))) {
                    next++;
                }
                if(prev >= 0) {
                    changePanel(cardNames.get(prev));
                }
                else if (next < cardNames.size()) {
                    changePanel(cardNames.get(next));
                }
                buttonPanel.selectButton(currentCard);
            }
            // Stored before the rebuild so the new column includes or omits this card.
            visibleCards.put(cardName,(show ? Boolean.TRUE : Boolean.FALSE));
            rebuildButtonPanel(Orientation, res, placement, prototype);
        }
    }

    private void rebuildButtonPanel(int Orientation, ResourceBundle res, int placement, WelveviaButton prototype) {
        // Re-selected after the rebuild so the highlight stays on the same card.
        String tmpSelected = buttonPanel.getSelectedButton();
        buttonPanel.removeAllButtons();
        int pos=0;
        for(String cardName : cardNames){
            // Identity comparison holds because only the Boolean.TRUE and Boolean.FALSE constants
            // are ever stored in visibleCards.
            if(visibleCards.get(cardName) == Boolean.TRUE) {
                if(res == null) { //language neutral view button names
                    buttonPanel.addButton(cardName, true, Orientation, placement, prototype);
                }
                else {
                    // pos counts only visible cards, so with A, B, C and B hidden, A goes at 0 and
                    // C at 1.
                    buttonPanel.addButtonAt(pos++,cardName, true, Orientation, placement, prototype, res);
                }
            }
        }

        buttonPanel.selectButton(tmpSelected);
    }

    public List getCardNames() {
        // Returns the live list, so changes by a caller alter button order and card lookups.
        return(cardNames);
    }

    private static class ViewButton extends WelveviaButton {

        private static final Color SEL_COLOUR = DeskColours.PANEL_BTN_ON;
        private static final Color DESEL_COLOUR = DeskColours.BTN_PANEL_BG;

        /**
         * Null highlight colours make the bevel derive them from the button's background; the
         * shadows are orange and a brighter orange.
         */
        private static final Border LOWERED =
            BorderFactory.createBevelBorder
            (BevelBorder.LOWERED, null, null,
             Color.orange,
             Color.orange.brighter());

        private static final Border RAISED = BorderFactory.createBevelBorder(BevelBorder.RAISED);

        public ViewButton() {
            super();
            setFont(new Font("Dialog", Font.PLAIN, 10));
            setPreferredSize(new Dimension(50,50));
            setHorizontalTextPosition(SwingConstants.CENTER);
            setVerticalTextPosition(SwingConstants.TOP);
            setRequestFocusEnabled(false);
            setHorizontalAlignment(SwingConstants.CENTER);
            deselect();
        }

        protected void select() {
            setBorder(LOWERED);
            setBackground(SEL_COLOUR);
        }

        protected void deselect() {
            setBorder(RAISED);
            setBackground(DESEL_COLOUR);
        }
    }


}
