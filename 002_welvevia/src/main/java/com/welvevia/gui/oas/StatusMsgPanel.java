/*
 * Status bar that listens to event notifiers and shows each STATUS_MSG text in a combo box, newest
 * first, keeping at most ten. A message arrives through eventGenerated, is logged at warn level,
 * then is inserted at index 0 and selected so the box displays it. Two vertical lines frame the
 * combo box on the left and right.
 */
package com.welvevia.gui.oas;

import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <p>StatusMsgPanel class.</p>
 */
public class StatusMsgPanel extends JPanel implements EventListener {

    private static final Logger logger = Logger.getLogger(StatusMsgPanel.class);

    private static final int MAX_MSGS = 10;

    private JComboBox statusComboBox = new JComboBox();
    private VerticalLine verticalLine1 = new VerticalLine();
    private VerticalLine verticalLine2 = new VerticalLine();
    /**
     * <p>Constructor for StatusMsgPanel.</p>
     */
    public StatusMsgPanel() {
        super();
        jbInit();
    }

    private void jbInit() {
        this.setLayout(new GridBagLayout());
        this.setSize(430, 100);

        // Column 1 with weightx 1.0 and horizontal fill gives the combo box all spare width. The
        // lines in columns 0 and 2 only stretch vertically.
        this.add(statusComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

        this.add(verticalLine1, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));

        this.add(verticalLine2, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    /** Registers this panel to receive status messages from the given notifier. */
    public void addMsgNotifier(EventNotifier notifier) {
        notifier.addListener(this);
    }

    /** {@inheritDoc} */
    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event.equals(StatusMsgTypes.STATUS_MSG)) {
            // For this event type the closure must be a String, or the cast throws
            // ClassCastException.
            String msg = (String) closure;
            logger.warn(msg);
            addMsg(msg);
        }
    }

    private void addMsg(String msg) {
        // At the cap, the oldest item at the last index is removed before inserting. For example,
        // with 10 items, index 9 goes and the new message becomes index 0.
        if (statusComboBox.getItemCount() == MAX_MSGS) {
            statusComboBox.removeItemAt(MAX_MSGS - 1);
        }
        statusComboBox.insertItemAt(msg, 0);
        statusComboBox.setSelectedIndex(0);
    }
}
