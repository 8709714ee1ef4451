/*
 * Table model over the AWACS messages received from an AwacsModel. Messages are kept newest first
 * and shown as rows, with read, category, raised and cleared times, source and summary as columns.
 * Raise, clear and reset events from the model change the list. Each change recalculates the most
 * significant category among active messages and fires CHANGED_CATEGORY_UNREAD or
 * CHANGED_CATEGORY_READ to the listener given at construction. Cleared messages stay visible, up
 * to MAX_CLEARED_TO_DISPLAY, and are greyed, while unread rows are bold.
 */
package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.awacs.AwacsData;
import com.welvevia.zeus.common.model.awacs.AwacsMessage;
import com.welvevia.zeus.common.model.awacs.AwacsModel;
import com.welvevia.zeus.common.model.awacs.Category;

import java.awt.Color;
import java.awt.Font;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AwacsTableModel
        extends WelveviaTableModel implements EventListener {
    /**
     * A key missing from this bundle throws MissingResourceException while the class loads,
     * because the headers and width guides read it.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.awacs.Res");
    private Logger awacslog = Logger.getLogger("AWACS");
    private AwacsModel awacsmodel;
    boolean start = true;
    /**
     * Six entries; getColumnCount returns this length, so columns 0 to 5 are the only ones a table
     * shows.
     */
    String headers[] = {
            res.getString("Read"),
            res.getString("Cat_"),
            res.getString("Raised"),
            res.getString("Cleared"),
            res.getString("Source"),
            res.getString("Summary")
    };
    final static int READ = 0;
    final static int CATEGORY = 1;
    final static int RAISE_TIME = 2;
    final static int CLEAR_TIME = 3;
    final static int SOURCE = 4;
    final static int SUMMARY = 5;
    /**
     * DESCRIPTION and CLEARED lie past the header count and can be read only by passing their
     * index to getValueAt, as getCellColour does for CLEARED.
     */
    final static int DESCRIPTION = 6;
    final static int CLEARED = 7;
    /**
     * One width guide per shown column, in the same order as headers; the read column's guide is a
     * Boolean, not text.
     */
    private static final Object CELL_WIDTHS[] = {
            Boolean.FALSE,
            res.getString("WWW"),
            res.getString("WWWWWWWWWWWWWWWWWW"),
            res.getString("WWWWWWWWWWWWWWWWWW"),
            res.getString("WWWControl_SurfaceWWW"),
            res.getString("WWWWWWWWWWWWWWWWWWWW")
    };
    /**
     * A synchronized list, because model events may arrive on another thread; iteration over it
     * holds its lock.
     */
    private List messages = Collections.synchronizedList(new LinkedList());
    /**
     * Most cleared messages kept in the list; the oldest cleared one is dropped once the count
     * goes past it.
     */
    private int MAX_CLEARED_TO_DISPLAY = 20;
    /**
     * Counts cleared messages still in the list; setClearedMessage raises it and resetAwacs sets
     * it back to zero.
     */
    private int numberOfClearedMessages = 0;
    /**
     * Ends each updateHighestCategory call as 0 or 1, used as a flag for whether an active unread
     * message exists.
     */
    private int numberUnreadMessages = 0;

    private EventNotifier categoryNotifer;
    /**
     * Most significant category found by the last updateHighestCategory call, starting as the
     * default message category.
     */
    private Category highestCategory;
    /**
     * Listeners tell these two types apart by reference, so each is a single shared instance.
     */
    public static final EventType CHANGED_CATEGORY_READ = new DefaultEventType();
    public static final EventType CHANGED_CATEGORY_UNREAD = new DefaultEventType();

    public AwacsTableModel(AwacsModel model,
                           EventListener listener) {
        super();
        categoryNotifer = new EventNotifier();
        awacsmodel = model;
        // Registering here means raise, clear and reset events can arrive as soon as the
        // constructor returns.
        awacsmodel.addViewListener(this);
        highestCategory = Category.DEFAULT_MESSAGE;
        // The given listener gets every category notification from updateHighestCategory.
        categoryNotifer.addListener(listener);
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }


    @Override
    public String getColumnName(int col) {
        return headers[col];
    }

    @Override
    public Class getColumnClass(int c) {
        Class clazz = null;
        switch (c) {
            case READ:
            case CLEARED:
                clazz = Boolean.class;
                break;
            case CATEGORY:
                clazz = Category.class;
                break;
            default:
                clazz = String.class;
        }
        return clazz;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row numbers are list positions, so row 0 is the most recently raised or cleared message.
        AwacsMessage msg = (AwacsMessage) messages.get(rowIndex);
        Object val = null;
        switch (columnIndex) {
            case READ:
                val = new Boolean(msg.isRead());
                break;
            case CATEGORY:
                val = msg.getMessageCategory();
                break;
            case RAISE_TIME:
                val = msg.getformattedRaisedTimeStamp();
                break;
            case CLEAR_TIME:
                val = msg.getformattedClearedTimeStamp();
                break;
            case SOURCE:
                val = msg.getMessageSource();
                break;
            case SUMMARY:
                // A null summary shows as a single space.
                val = msg.getMessageSummary() == null ? " " : msg.getMessageSummary();
                break;
            case DESCRIPTION:
                val = msg.getMessageDescription();
                break;
            case CLEARED:
                val = new Boolean(msg.isMessageCleared());
                break;
        }
        return val;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // only the read flag can be modified.
        AwacsMessage msg = (AwacsMessage) messages.get(rowIndex);
        switch (columnIndex) {
            case READ:
                msg.setRead(((Boolean) aValue).booleanValue());
                // updateHighestCategory ignores cleared messages, so marking one read cannot
                // change the result and the call is skipped.
                if (!msg.isMessageCleared()) {
                    updateHighestCategory();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A preset column width to use. If value is an Object then the size of
     * its preferred size is used as the column width.
     */

    public Object getColumnWidthGuide(int colIndex) {

        // Indices outside 0 to 5 throw ArrayIndexOutOfBoundsException.
        return CELL_WIDTHS[colIndex];

    }

    public int getRowCount() {
        return messages.size();
    }

    public Font getCellFont(int row, int col) {
        Font font;
        // Example: an unread row gives bold 12-point Dialog in every column; a read row gives null
        // so the renderer keeps its own font.
        boolean read = ((Boolean) getValueAt(row, READ)).booleanValue();
        if (read) {
            font = null;
        }
        else {
            font = new Font("Dialog", Font.BOLD, 12);
        }

        return font;
    }

    public Color getCellColour(int row, int col) {

        Color colour;

        // Cleared rows get DISABLE_COLOUR for every column; active rows give null, which
        // AwacsStringRenderer turns into white or the selection background.
        boolean cleared = ((Boolean) getValueAt(row, CLEARED)).booleanValue();
        if (cleared) {
            colour = DeskColours.DISABLE_COLOUR;
        }
        else {
            colour = null;
        }

        return colour;
    }


    /**
     * Event types are compared by reference; any other type is ignored.
     */
    public void eventGenerated(EventType eventType, Object closure, Object source) {
        if (eventType == AwacsModel.CLEARED_MESSAGE) {
            clearMessage((AwacsMessage) closure);
        }
        else if (eventType == AwacsModel.RAISED_MESSAGE) {
            raiseMessage((AwacsMessage) closure);
        }
        else if (eventType == AwacsModel.RESET_MESSAGE) {
            resetAwacs();
        }

    }


    private void raiseMessage(AwacsMessage message) {
        if (message != null) {
            // Inserting at the front keeps the list newest first.
            messages.add(0, message);
            fireTableDataChanged();
            // Listeners see the new row before the category notification, which may start the
            // panel button blinking.
            updateHighestCategory();
        }
    }

    private void clearMessage(AwacsMessage message) {
        // indexOf matches by equals, so a clear event object only needs to equal the raised
        // message, not be the same instance.
        int index = messages.indexOf(message);
        if (index == -1) {
            // we got a clear message without receiving a raise
            message.setmessageClearedTimeStamp(message.getmessageRaisedTimeStamp());
            messages.add(0, message);
            // The message is added before setClearedMessage so the cleared count and the trimming
            // scan include it.
            setClearedMessage(message);
        }
        else {
            AwacsMessage msg = (AwacsMessage) messages.get(index);
            msg.setmessageClearedTimeStamp(message.getmessageRaisedTimeStamp());
            setClearedMessage(msg);
        }
        updateHighestCategory();
        fireTableDataChanged();
    }

    /**
     * Marks the message cleared, logs it at warn level and counts it. When the count goes past
     * MAX_CLEARED_TO_DISPLAY, one cleared message is removed.
     */
    public void setClearedMessage(AwacsMessage message) {
        message.setCleared(true);
        awacslog.warn(message);
        numberOfClearedMessages++;
        /*
        * Number of cleared messages that can be displayed is limited
        * Traverse the list of current messages and
        * Remove a cleared message (the last one found).
        */
        if (numberOfClearedMessages > MAX_CLEARED_TO_DISPLAY) {
            // Scanning from the end reaches the oldest messages first, since new ones go in at
            // index 0. Example: with a cap of 20, the twenty-first cleared message drops the
            // cleared message nearest the end and the count goes back to 20.
            int size = messages.size() - 1;
            AwacsMessage msg;
            boolean found = false;
            while (!found && size >= 0) {
                msg = (AwacsMessage) messages.get(size);
                if (msg.isMessageCleared()) {
                    messages.remove(size);
                    found = true;
                    numberOfClearedMessages--;
                }
                else {
                    size--;
                }
            }
        }
    }

    public void resetAwacs() {
        // The iterator of a synchronized list is not locked by itself, so the whole walk holds the
        // list's lock.
        synchronized (messages) {
        Iterator iter = messages.iterator();
        AwacsMessage msg;
        while (iter.hasNext()) {
            msg = (AwacsMessage) iter.next();
            // A message stays only if its source ID equals AwacsData.PC_FRONT_END and it is not
            // cleared; every other message is removed.
            if (msg.getMessageSourceID() != AwacsData.PC_FRONT_END.intValue()) {
                iter.remove();
            }
            else {
                if (msg.isMessageCleared()) {
                    iter.remove();
                }
            }
        }
        }
        updateHighestCategory();
        fireTableDataChanged();
        // The list now holds no cleared messages, so the counter starts again from zero.
        numberOfClearedMessages = 0;
    }

    /**
     * Finds the most significant category among uncleared messages and notifies the listener. If
     * any uncleared message is unread, only unread ones count; if not, every uncleared message
     * counts. Example: one read uncleared message of category X and one unread uncleared message
     * of category Y give Y with an unread event. With both read, the result is whichever of X and
     * Y compares lower.
     */
    public void updateHighestCategory() {
        Category cat = Category.DEFAULT_MESSAGE;
        // Both walks hold the list lock so model events cannot change the list partway through the
        // calculation.
        synchronized (messages) {
        Iterator unReadCounter = messages.iterator();
        numberUnreadMessages = 0;
        AwacsMessage msg;
        // The walk stops at the first active unread message, since only whether one exists
        // matters.
        while ((numberUnreadMessages == 0) && unReadCounter.hasNext()) {
            msg = (AwacsMessage) unReadCounter.next();
            if (!msg.isRead()) {
                if (!msg.isMessageCleared()) {
                    numberUnreadMessages++;
                }
            }
        }

        Iterator categoryCounter = messages.iterator();

        // The walk ends early once ERROR_MESSAGE is chosen.
        while ((cat != Category.ERROR_MESSAGE) && categoryCounter.hasNext()) {
            msg = (AwacsMessage) categoryCounter.next();

            if (!msg.isMessageCleared()) {
                if (numberUnreadMessages > 0) {
                    if (!msg.isRead()) {
                        // A positive compareTo means the message's category orders before the
                        // current choice, so the lowest-ordering category wins.
                        if ((cat.compareTo(msg.getMessageCategory())) > 0) {
                            cat = msg.getMessageCategory();
                        }
                    }
                }
                else {
                    if ((cat.compareTo(msg.getMessageCategory())) > 0) {
                        cat = msg.getMessageCategory();
                    }
                }
            }
        }
        }
        highestCategory = cat;
        // A notification is sent on every call, even when the category and unread state are
        // unchanged.
        if (numberUnreadMessages > 0) {
            categoryNotifer.fireEventChanged(CHANGED_CATEGORY_UNREAD, highestCategory, this);
        }
        else {
            categoryNotifer.fireEventChanged(CHANGED_CATEGORY_READ, highestCategory, this);
        }
    }


    /**
     * Returns the value from the last updateHighestCategory call, not a fresh scan.
     */
    public Category getHighestCategory() {
        return highestCategory;
    }
}
