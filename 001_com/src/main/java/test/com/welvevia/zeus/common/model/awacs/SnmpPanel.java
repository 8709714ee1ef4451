/*
 * Panel that pushes synthetic incoming messages into an AwacsModel and shows the messages the
 * model raises back. The send path goes from the selected list entries, by message id, to
 * AwacsArgsFactory.createIncomingMsgs and then to model.eventGenerated. The return path goes from
 * the model's RAISED_MESSAGE events, through awacsListener, to displayMessage, which appends to
 * the text area. setAwacsModel must be called before the send button is used, because model starts
 * out null.
 */
package test.com.welvevia.zeus.common.model.awacs;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.awacs.AwacsMessage;
import com.welvevia.zeus.common.model.awacs.AwacsModel;
import com.welvevia.zeus.common.model.awacs.AwacsUtility;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class SnmpPanel extends JPanel {
    private JList msgList;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JButton sendBtn = new JButton();
    private JScrollPane awacsTAScroll = new JScrollPane();
    private JWelveviaTable awacsMsgs = new JWelveviaTable();
    private JScrollPane msgListScroll = new JScrollPane();
    private AwacsModel model;
    private SnmpTableModel tableModel = new SnmpTableModel();
    private JTextArea awacsTA = new JTextArea();
    /**
     * Only RAISED_MESSAGE events are acted on, and their closure is cast to AwacsMessage, so that
     * event type must carry one. All other event types are ignored.
     */
    private EventListener awacsListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            if (eventType == AwacsModel.RAISED_MESSAGE) {
                displayMessage((AwacsMessage)closure);
            }
        }
    };

    public SnmpPanel() {
        jbInit();
    }

    /**
     * The listener is added to whatever model is passed in. Nothing is removed from a model set
     * earlier, so that model still delivers to this panel.
     */
    public void setAwacsModel(AwacsModel model) {
        this.model = model;
        this.model.addListener(awacsListener);
    }


    private void jbInit() {
        this.setLayout(gridBagLayout1);
        // Must run before the msgList calls below, because it is what creates msgList.
        initAwacsList();
        awacsMsgs.setModel(tableModel);
        sendBtn.setText("Send Messages");
        sendBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendBtn_actionPerformed(e);
            }
        });
        msgList.setMinimumSize(new Dimension(100, 50));
        awacsTAScroll.getViewport().add(awacsTA, null);
        awacsTAScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.
            HORIZONTAL_SCROLLBAR_ALWAYS);
        awacsTAScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                 VERTICAL_SCROLLBAR_ALWAYS);
        // Column 0 holds the message list across both rows with weight 0.1. Column 1 has the
        // button on top and the text area below with weight 0.9, so most extra width goes to the
        // text area.
        this.add(sendBtn,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(awacsTAScroll,
                 new GridBagConstraints(1, 1, 1, 1, 0.9, 1.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(msgListScroll,
                 new GridBagConstraints(0, 0, 1, 2, 0.1, 1.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(5, 5, 5, 5), 0, 0));
        msgListScroll.setViewportView(msgList);
    }

    private void initAwacsList() {
        // Ids in this set are left out of the list before their summary is looked up.
        Set excl = new TreeSet();
        excl.add(new Integer(3));
        excl.add(new Integer(13));
        excl.add(new Integer(15));
        excl.add(new Integer(16));
        excl.add(new Integer(17));
        excl.add(new Integer(18));
        excl.add(new Integer(19));
        excl.add(new Integer(20));
        excl.add(new Integer(22));
        Vector msgs = new Vector();
        // Candidate ids run from 1 to 49. An id gets an entry only if it is not excluded and
        // AwacsUtility returns a non-empty summary for it. For example, id 3 is skipped outright,
        // and an id whose summary is null or "" is dropped.
        for (int i = 1; i < 50; i++) {
            if (excl.contains(new Integer(i))) {
                continue;
            }
            String s = AwacsUtility.getSummary(i);
            if (s != null && s.length() > 0) {
                msgs.add(new AwacsHolder(i, s));
            }
        }
        // The list renders each AwacsHolder through toString, so users see summaries while the ids
        // stay hidden.
        msgList = new JList(msgs);
    }

    private void sendBtn_actionPerformed(ActionEvent e) {
        // With nothing selected this array is empty and nothing is sent. With several selected,
        // each id is sent in turn, in list order.
        Object[] msgArray = msgList.getSelectedValues();
        for (int i = 0; i < msgArray.length; i++) {
            AwacsHolder h = (AwacsHolder)msgArray[i];
            // A null iterator means there are no messages for that id, so it is passed over.
            Iterator it = AwacsArgsFactory.createIncomingMsgs(h.getID());
            if (it != null) {
                while (it.hasNext()) {
                    // Each message goes in with a new DefaultEventType and this panel as source.
                    // This throws if no model has been set yet.
                    model.eventGenerated(new DefaultEventType(),
                                         (IncomingMsg)it.next(),
                                         this);
                }
            }
        }
    }

    private void displayMessage(AwacsMessage msg) {
        // Messages whose trapEnabled is false are not shown. Each shown description is followed by
        // a line holding "**" as a separator.
        if (msg.trapEnabled()) {
            awacsTA.append(msg.getMessageDescription());
            awacsTA.append("\n**\n");
        }
    }

    /**
     * Pairs a message id with its summary. toString returns the summary so JList can display it
     * while getID keeps the id for sending.
     */
    private class AwacsHolder {
        private int id;
        private String summary;

        public AwacsHolder(int id, String summary) {
            this.id = id;
            this.summary = summary;
        }

        public int getID() {
            return id;
        }

        public String toString() {
            return summary;
        }
    }

}
