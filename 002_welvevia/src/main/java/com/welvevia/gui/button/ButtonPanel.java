package com.welvevia.gui.button;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * ButtonPanel represents a collection of buttons. The coder hands this class the names of the buttons and it
 * does the work, creating them, placing them and dealing with things like a selected button state.
 *
 */

public class ButtonPanel extends JPanel {
    private static final Logger logger = Logger.getLogger(ButtonPanel.class.getName());
    private BorderLayout borderLayout2 = new BorderLayout();
    private int placement;
    private int orientation;

    /**
     * Fired when a button is selected
     */
    public static final EventType BUTTON_SELECTED = new DefaultEventType();

    /**
     * Fired when a button is de-selected
     */
    public static final EventType BUTTON_DESELECTED = new DefaultEventType();

    /**
     * Sets the buttons to be vertically aligned.
     */
    public static final int VERTICAL = 0;

    /**
     * Sets the buttons to be horizontally aligned.
     */
    public static final int HORIZONTAL = 1;

    /**
     * Places ButtonPanel on the top edge of the containing panel
     */
    public static final int TOP = 11;
    /**
     * Places ButtonPanel on the left edge of the containing panel
     */
    public static final int LEFT = 17;
    /**
     * Places ButtonPanel in the centre of the containing panel
     */
    public static final int CENTRE = 10;
    /**
     * Places ButtonPanel on the bottom edge of the containing panel
     */
    public static final int BOTTOM = 15;
    /**
     * Places ButtonPanel on the right hand edge of the containing panel
     */
    public static final int RIGHT = 13;

    /**
     * One notifier carries both selected and deselected events to every listener.
     */
    private EventNotifier notifier = new EventNotifier(true);

    // mapping of buttons to names and names to buttons
    protected HashMap<WelveviaButton, String> buttonPanelMapping = new HashMap<>();
    protected HashMap<String, WelveviaButton> labelToButtonMap = new HashMap<>();
    /**
     * Display order of the buttons; an index here is the position used by addButtonAt and
     * selectButton(int).
     */
    protected ArrayList<StoredButton> displayList = new ArrayList<>();
    /**
     * Buttons in selection order; a button selected twice by code appears twice, as selectButton
     * does not check for it.
     */
    protected ArrayList<WelveviaButton> selectedButtons = new ArrayList<>();

    private GridLayout gridLayout1 = new GridLayout();
    private JPanel buttonContainer = new JPanel();

    // constructor
    public ButtonPanel() {
        jbInit();

    }

    private void jbInit() {

        buttonContainer.setLayout(gridLayout1);
        setLayout(borderLayout2);
        buttonContainer.setOpaque(false);
        setOpaque(false);
        add(buttonContainer, BorderLayout.CENTER);
        this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    }

    /**
     * This returns a simple boolean to indicate 'true' if the named button exists in this ButtonPanel
     * 
     * @param buttonName
     *            the name of the button you're looking for
     * @return true if the named button is in this ButtonPanel
     */
    public boolean hasButton(String buttonName) {
        return labelToButtonMap.containsKey(buttonName);
    }

    /**
     * Selects the first button in this ButtonPanel
     */
    public void selectFirstButton() {
        if (displayList.size() > 0) {
            StoredButton sButton = displayList.get(0);
            selectButton(sButton.button);
        }
    }

    /**
     * Initialise the button panel to be inserted somewhere in your view, using ListButtons and the default
     * resource bundle.
     * 
     * @param buttonNames
     *            a collection of Strings which are the names of the buttons to display
     * @param localize
     *            a boolean if the viewer wishes to be localise the names, or simply display the names
     *            directly
     * @param direction
     *            the direction of the buttons to display. HORIZONTAL to display the buttons horizontally
     *            across. or VERTICAL to display them veritcally down.
     * @param placement
     *            the location you wish this ButtonPanel to appear relative to its surroundings: TOP, LEFT,
     *            CENTRE, BOTTOM or RIGHT
     */
    public final void initButtonPanel(Collection buttonNames, boolean localize, int direction, int placement) {
        // defaults to a ListButton
        initButtonPanel(buttonNames, localize, direction, placement, new ListButton());
    }

    /**
     * Initialise the button panel to be inserted somewhere in your view, using the default resource bundle.
     * 
     * @param buttonNames
     *            a collection of Strings which are the names of the buttons to display
     * @param localize
     *            a boolean if the viewer wishes to be localise the names, or simply display the names
     *            directly
     * @param direction
     *            the direction of the buttons to display. HORIZONTAL to display the buttons horizontally
     *            across. or VERTICAL to display them veritcally down.
     * @param placement
     *            the location you wish this ButtonPanel to appear relative to its surroundings: TOP, LEFT,
     *            CENTRE, BOTTOM or RIGHT
     * @param prototype
     *            the class of button you wish to use in this ButtonPanel. Needs to extend WelveviaButton
     */
    public final void initButtonPanel(Collection buttonNames, boolean localize, int direction, int placement,
            WelveviaButton prototype) {
        // use the default resource bundle
        initButtonPanel(
                buttonNames,
                localize,
                direction,
                placement,
                prototype,
                ResourceBundle
                        .getBundle("com.welvevia.gui.button.ButtonRes"));
    }

    /**
     * Initialise the button panel to be inserted somewhere in your view, using centred ListButtons with
     * localised names.
     * 
     * @param buttonNames
     *            a collection of Strings which are the names of the buttons to display
     * @param direction
     *            the direction of the buttons to display. HORIZONTAL to display the buttons horizontally
     *            across. or VERTICAL to display them veritcally down.
     * @param placement
     *            the location you wish this ButtonPanel to appear relative to its surroundings: TOP, LEFT,
     *            CENTRE, BOTTOM or RIGHT
     * @param res
     *            a ResourceBundle by which the names will be localised
     */
    public final void initButtonPanel(Collection buttonNames, int direction, int placement,
            ResourceBundle res) {
        // defaults to a centred ListButton
        ListButton lb = new ListButton();
        lb.setHorizontalAlignment(SwingConstants.CENTER);
        lb.setHorizontalTextPosition(SwingConstants.CENTER);
        initButtonPanel(
                buttonNames,
                direction,
                placement,
                lb, res);
    }

    /**
     * Initialize the ButtonPanel to display names localised by the given resource bundle. You need to then use
     * selectButton() etc. to highlight buttons.
     * 
     * @param buttonNames
     *            a Collection of Strings which will be displayed on the buttons
     * @param direction
     *            set to ButtonPanel.VERTICAL to display the buttons virtically, ButtonPanel.HORIZONTAL to
     *            display the buttons.
     * @param placement
     *            the relative placement of the buttons: TOP, LEFT, CENTRE, BOTTOM or RIGHT
     */
    public final void initButtonPanel(Collection buttonNames, int direction, int placement,
            WelveviaButton prototype, ResourceBundle res) {
        initButtonPanel(buttonNames, true, direction, placement, prototype, res);
    }

    /**
     * Initialise the button panel to be inserted somewhere in your view, using centred ListButtons.
     * 
     * @param buttonNames
     *            a collection of Strings which are the names of the buttons to display
     * @param localize
     *            a boolean if the viewer wishes to be localise the names, or simply display the names
     *            directly
     * @param direction
     *            the direction of the buttons to display. HORIZONTAL to display the buttons horizontally
     *            across. or VERTICAL to display them veritcally down.
     * @param placement
     *            the location you wish this ButtonPanel to appear relative to its surroundings: TOP, LEFT,
     *            CENTRE, BOTTOM or RIGHT
     * @param res
     *            a ResourceBundle by which the names will be localised
     */
    public final void initButtonPanel(Collection buttonNames, boolean localize, int direction, int placement,
            ResourceBundle res) {
        // defaults to a centred ListButton
        ListButton lb = new ListButton();
        lb.setHorizontalAlignment(SwingConstants.CENTER);
        lb.setHorizontalTextPosition(SwingConstants.CENTER);
        initButtonPanel(
                buttonNames,
                localize,
                direction,
                placement,
                lb,
                res);
    }

    /**
     * Initialize the ButtonPanel with copies of the prototype button. You need to then use selectButton()
     * etc. to highlight buttons.
     * 
     * @param buttonNames
     *            a Collection of Strings which will be displayed on the buttons
     * @param direction
     *            set to ButtonPanel.VERTICAL to display the buttons virtically, ButtonPanel.HORIZONTAL to
     *            display the buttons.
     * @param placement
     *            the relative placement of the buttons: TOP, LEFT, CENTRE, BOTTOM or RIGHT
     */
    public final void initButtonPanel(Collection buttonNames, boolean localize, int direction, int placement,
            WelveviaButton prototype, ResourceBundle res) {
        // Stored for displayButtons, which lays out the whole panel from these values rather than
        // from each StoredButton.
        this.placement = placement;
        this.orientation = direction;

        Iterator namesIter = buttonNames.iterator();

        // Buttons are added in the collection's iteration order, each at the end, and the panel is
        // laid out once after all are added.
        int i = 0;
        while (namesIter.hasNext()) {
            addButtonNoRefresh(displayList.size(), (String) namesIter.next(), localize, direction, placement, prototype, res);

        }

        this.displayButtons();
    }

    /**
     * Returns the number of buttons in this panel.
     * 
     * @return the number of buttons in this panel.
     */
    public int getButtonCount() {
        return displayList.size();
    }

    /**
     * Adds a new EventListener to receive notification of any select/deselect on this panel.
     * 
     * @param listener
     *            the new EventListener to add.
     */
    public void addListener(EventListener listener) {
        notifier.addListener(listener);
    }

    public int getListenerCount() {
        return notifier.getListenerCount();
    }

    /**
     * Removes an existing EventListener.
     * 
     * @param listener
     *            the EventListener to remove.
     */
    public void removeListener(EventListener listener) {
        notifier.removeListener(listener);
    }

    /**
     * Add a button to this Panel after the buttons which are currently displayed.
     * 
     * @param name
     *            the String to display on the button
     * @param localize
     *            set to true to have the name localized in the default locale. false to not have it localised
     * @param orientation
     *            the orientation of the buttons (probably the same as used in initButtonPanel
     * @param placement
     *            " " same as above
     * @param prototype
     *            the type of button to use
     */
    public void addButton(String name, boolean localize, int orientation, int placement,
            WelveviaButton prototype) {
        // Appends after the last stored button.
        addButtonAt(displayList.size(), name, localize, orientation, placement, prototype);
    }

    /**
     * Add a button to this Panel at a specific location amongst the buttons which are currently displayed.
     * 
     * @param pos
     *            the position of the new button in the set of currently displayed buttons. pos = 0 would
     *            place this new button before the current button at offset 0.
     * @param name
     *            the String to display on the button
     * @param localize
     *            set to true to have the name localized in the default locale. false to not have it localised
     * @param orientation
     *            the orientation of the buttons (probably the same as used in initButtonPanel
     * @param placement
     *            " " same as above
     * @param prototype
     *            the type of button to use
     */
    public void addButtonAt(int pos, String name, boolean localize, int orientation, int placement,
            WelveviaButton prototype) {
        addButtonAt(pos, name, localize, orientation, placement, prototype, ResourceBundle
                .getBundle("com.welvevia.gui.button.ButtonRes"));
    }

    /**
     * Add a button to this Panel at a specific location amongst the buttons which are currently displayed.
     * 
     * @param pos
     *            the position of the new button in the set of currently displayed buttons. pos = 0 would
     *            place this new button before the current button at offset 0.
     * @param name
     *            the String to display on the button
     * @param localize
     *            set to true to have the name localized in the default locale. false to not have it localised
     * @param orientation
     *            the orientation of the buttons (probably the same as used in initButtonPanel
     * @param placement
     *            " " same as above
     * @param prototype
     *            the type of button to use
     * @param res
     *            a ResourceBundle by which the buttons will be localised to
     */
    public void addButtonAt(int pos, String name, boolean localize, int orientation, int placement,
            WelveviaButton prototype, ResourceBundle res) {
        // pos must be between 0 and the current count; otherwise the list insert throws and the
        // catch below logs it with nothing stored.
        addButtonNoRefresh(pos, name, localize, orientation, placement, prototype, res);
        this.displayButtons();
    }

    /**
     * Adds one button to the maps and display list without relaying the panel; callers must call
     * displayButtons afterwards.
     */
    private void addButtonNoRefresh(int pos, String name, boolean localize, int orientation, int placement,
            WelveviaButton prototype, ResourceBundle res) {

        try {
            // create a copy of the prototype button by serialising it
            java.io.ByteArrayOutputStream byteOut = new java.io.ByteArrayOutputStream();

            java.io.ObjectOutputStream objectOut = new java.io.ObjectOutputStream(byteOut);

            objectOut.writeObject(prototype);

            java.io.ByteArrayInputStream byteIn = new java.io.ByteArrayInputStream(byteOut.toByteArray());

            java.io.ObjectInputStream objectIn = new java.io.ObjectInputStream(byteIn);

            WelveviaButton button = (WelveviaButton) objectIn.readObject();

            String text;

            if (localize) {
                // get the name to display on the button from the resources
                text = res.getString(name);
            } else {
                text = name;
            }
            // now set the text onto the button
            button.setText(text);
            // The icon is looked up by the raw name, not the localised text.
            button.setButtonPanelIcon(name);

            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    buttonClicked(event.getSource());
                }
            });

            StoredButton sButton = new StoredButton(button, orientation, placement);

            // mapping of the button to its name and back, used for
            // selections etc.
            buttonPanelMapping.put(button, name);
            // A duplicate name replaces the earlier button in labelToButtonMap, but both stay in
            // displayList and buttonPanelMapping.
            labelToButtonMap.put(name, button);
            displayList.add(pos, sButton);

        } catch (java.util.MissingResourceException missingRes) {
            logger.warn("Resource not found :" + missingRes);
        } catch (java.io.IOException e) {
            logger.fatal(e);
        } catch (java.lang.ClassNotFoundException e2) {
            logger.fatal(e2);
        } catch (Exception ex) {
            logger.warn("Exception : " + ex);
        }
    }

    /**
     * Clears all stored buttons from this panel. The displayed buttons are not refreshed.
     */
    public void removeAllButtons() {
        buttonPanelMapping.clear();
        labelToButtonMap.clear();
        displayList.clear();
        selectedButtons.clear();

    }

    /**
     * Rebuilds the whole panel; each call removes everything and re-adds the container at the
     * stored placement.
     */
    private void displayButtons() {
        buttonContainer.removeAll();
        this.removeAll();
        this.setLayout(new BorderLayout());
        // horizontal is effectivly one row, any number of columns
        // vertical is effectivly one column, with any number of rows
        int rows, cols;
        // Grid of 1 by n or n by 1 with 5-pixel gaps; with no buttons both sizes give a 0 count,
        // which GridLayout rejects when rows and cols are both zero only if the other is also
        // zero, so an empty vertical or horizontal panel gets one dimension of 0 and the other of
        // 1.
        if (orientation == ButtonPanel.HORIZONTAL) {
            // one row, n columns
            rows = 1;
            cols = displayList.size();
        } else {
            cols = 1;
            rows = displayList.size();
        }

        buttonContainer.setLayout(new GridLayout(rows, cols, 5, 5));
        if (placement == ButtonPanel.TOP) {
            this.add(BorderLayout.NORTH, buttonContainer);
        } else if (placement == ButtonPanel.BOTTOM) {
            this.add(BorderLayout.SOUTH, buttonContainer);
        } else if (placement == ButtonPanel.RIGHT) {
            this.add(BorderLayout.EAST, buttonContainer);
        } else if (placement == ButtonPanel.LEFT) {
            this.add(BorderLayout.WEST, buttonContainer);
        } else {
            // centre and any other placement
            this.add(BorderLayout.CENTER, buttonContainer);
        }

        for (StoredButton sButton : displayList) {
            WelveviaButton button = sButton.button;
            buttonContainer.add(button);
        }

    }

    // toggles the selection of a clicked button belonging to this panel
    protected void buttonClicked(Object b) {
        // Events from components not made by this panel give no name and are ignored.
        String name = buttonPanelMapping.get(b);
        if (name != null) // must have clicked on a button
        {
            WelveviaButton button = (WelveviaButton) b;
            // A click toggles the button's selected state and fires the matching event.
            if (button.isSelected()) {
                deselectButton(button, name);
            } else {
                selectButton(button, name);
            }
        }
        // else not a button in this set,
    }

    /**
     * Internal use only.
     * 
     * @param button
     * @param name
     */
    protected void selectButton(WelveviaButton button, String name) {
        button.setSelected(true);
        this.selectedButtons.add(button);
        notifier.fireEventChanged(ButtonPanel.BUTTON_SELECTED, name, this);

    }

    /**
     * Internal use only.
     * 
     * @param button
     * @param name
     */
    protected void deselectButton(WelveviaButton button, String name) {
        button.setSelected(false);
        // Fires BUTTON_DESELECTED even when the button was not in the selected list.
        if (selectedButtons.contains(button)) {
            selectedButtons.remove(button);
        }

        notifier.fireEventChanged(ButtonPanel.BUTTON_DESELECTED, name, this);
    }

    /**
     * Select the button (using the name given to initButtonPanel() )
     * 
     * @param buttonName
     *            the name of the button to select
     */
    public void selectButton(String buttonName) {
        WelveviaButton button = labelToButtonMap.get(buttonName);
        if (button != null) {
            selectButton(button, buttonName);
        }
    }

    public void selectButton(int index) {
        // An index past the end is ignored; a negative index throws.
        if (displayList.size() <= index) {
            return;
        }

        StoredButton sButton = displayList.get(index);
        selectButton(sButton.button);
    }

    /**
     * De-selects the named button (see selectButton( String ) )
     * 
     * @param buttonName
     *            the name of the button to de-select
     */
    public void deselectButton(String buttonName) {
        WelveviaButton button = labelToButtonMap.get(buttonName);
        if (button != null) {
            deselectButton(button, buttonName);
        }
    }

    /**
     * Selects the given button
     * 
     * @param button
     *            the button to select.
     */
    public void selectButton(WelveviaButton button) {
        // A button not from this panel gets a null name, but is still selected and the event still
        // fires.
        String buttonName = buttonPanelMapping.get(button);

        selectButton(button, buttonName);
    }

    /**
     * De-selects the given button.
     * 
     * @param button
     *            the button to de-select.
     */
    public void deselectButton(WelveviaButton button) {
        String buttonName = buttonPanelMapping.get(button);

        deselectButton(button, buttonName);
    }

    /**
     * Select the buttons named in the given String array. These names need to have been given to
     * initButtonPanel() in the first place, or the name of buttons set into this ButtonPanel with
     * addButton()
     * 
     * @param buttonNames
     *            a String array of the names of the buttons to select
     */
    public void selectButtons(String[] buttonNames) {
        for (int i = 0; i < buttonNames.length; i++) {
            this.selectButton(buttonNames[i]);
        }// for
    }

    /**
     * get the names of the buttons which are currenly in the selected state
     * 
     * @return an array of the selected names (see selectButton)
     */
    public String[] getSelectedButtons() {
        String[] buttonNames = new String[selectedButtons.size()];

        int i = 0;

        for (WelveviaButton button : selectedButtons) {
            buttonNames[i++] = buttonPanelMapping.get(button);
        }// for
        return buttonNames;
    }

    public void clearSelection() {
        // Removes through the iterator first so deselectButton's own removal finds nothing and
        // does not disturb this loop.
        Iterator iter = selectedButtons.iterator();
        while (iter.hasNext()) {
            WelveviaButton button = (WelveviaButton) iter.next();
            iter.remove();
            deselectButton(button);
        }
        selectedButtons.clear();
    }

    public void setEnabled(String buttonName, boolean enabled) {
        WelveviaButton button = labelToButtonMap.get(buttonName);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void setAllEnabled(boolean enabled) {
        // Goes through the name map, so a button overwritten by a duplicate name is not changed.
        Collection buttons = labelToButtonMap.values();
        for (Iterator iter = buttons.iterator(); iter.hasNext();) {
            WelveviaButton button = (WelveviaButton) iter.next();
            button.setEnabled(enabled);
        }
    }

    /*
     * holds a button together with the orientation and placement it was added with
     */
    private class StoredButton {
        WelveviaButton button;

        int orientation;

        int placement;

        StoredButton(WelveviaButton b, int o, int p) {
            button = b;
            orientation = o;
            placement = p;

        }

    }

    public WelveviaButton getButton(String name) {
        return labelToButtonMap.get(name);
    }
}
