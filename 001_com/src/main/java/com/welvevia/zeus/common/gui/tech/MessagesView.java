/*
 * Debug console panel: the left column holds one check box per debug option, sorted by name, and
 * ticking one switches that option on or off. The right side shows the log text area shared with
 * the debug appender, with buttons that clear it or append a marker line. The constructor swaps in
 * the appender's text area before jbInit lays it out, so messages the appender writes appear here.
 * Check boxes are tied back to their options only through their label text.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.logging.DebugOptions;
import com.welvevia.zeus.common.logging.WelveviaDebugAppender;
import com.welvevia.zeus.common.logging.ZeusDebugOptions;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MessagesView extends JPanel {

    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.tech.Res");

    public static final String CARDNAME = "messagesCard";

    // *************** Private Attributes ***************

    private WelveviaScrollPane optionsScroll = new WelveviaScrollPane();
    private JPanel optionsPanel = new JPanel();
    private JPanel msgPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JButton clearWindowBtn = new JButton();
    private JButton markBtn = new JButton();
    private JPanel scrollPanel = new JPanel();
    private WelveviaScrollPane textAreaScroll = new WelveviaScrollPane();
    private JTextArea textArea = new JTextArea();

    /**
     * Shared by every option check box. As a field initializer it already exists when the
     * constructor runs initDebugOptions, and the instanceof test keeps events from other sources
     * away from the handler, which casts the source.
     */
    private ItemListener checkBoxListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object instanceof JCheckBox) {
                checkBox_itemStateChanged(event);
            }
        }
    };

    // *************** Constructors ***************

    public MessagesView() {
        // Replaces the text area built by the field initializer; it must come before jbInit, which
        // sets rows, word wrapping and the viewport on whatever textArea holds at that moment.
        textArea = WelveviaDebugAppender.getTextArea();
        jbInit();
    }

    // *************** Private helper methods ***************

    private void jbInit() {
        setLayout(new BorderLayout(0, 0));

        setSize(685, 400);
        clearWindowBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                clearWindowBtn_actionPerformed(e);
            }
        });
        markBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                markBtn_actionPerformed(e);
            }
        });

        add("West", optionsScroll);

        // Thirty rows in one column; with a fixed row count GridLayout adds columns once there are
        // more than thirty options, so for example 31 check boxes give two columns.
        optionsPanel.setLayout(new GridLayout(30, 1, 0, 0));
        optionsScroll.getViewport().add(optionsPanel);


        optionsPanel.setBounds(0, 0, 15, 397);
        msgPanel.setLayout(new BorderLayout(0, 0));
        add("Center", msgPanel);

        buttonPanel.setLayout(new GridBagLayout());
        msgPanel.add("North", buttonPanel);

        clearWindowBtn.setText(res.getString("_html_font_face1"));

        buttonPanel.add(clearWindowBtn, new GridBagConstraints(
            0,
            0,
            1,
            1,
            0.0,
            1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5),
            0,
            0));

        markBtn.setText(res.getString("_html_font_face2"));

        buttonPanel.add(markBtn, new GridBagConstraints(
            1,
            0,
            1,
            1,
            1.0,
            1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(5, 0, 5, 5),
            0,
            0));

        scrollPanel.setLayout(new BorderLayout(0, 0));
        msgPanel.add("Center", scrollPanel);

        scrollPanel.add("Center", textAreaScroll);
        textArea.setRows(1024);
        textArea.setWrapStyleWord(true);
        textAreaScroll.getViewport().add(textArea);

        textArea.setBounds(0, 0, 0, 15360);

        markBtn.setBackground(DeskColours.VIEW_BTN_OFF);
        clearWindowBtn.setBackground(DeskColours.VIEW_BTN_OFF);

        initDebugOptions();

    }

    private void initDebugOptions() {
        Map debugOptions = ZeusDebugOptions.getAllDebugOptions();
        // put em into a sorted set for pretty display
        Set optionNames = new TreeSet( debugOptions.keySet());
        Iterator iter = optionNames.iterator();
        while(iter.hasNext()) {
            // The cast requires every option key to be a String; each check box label is the
            // option name, which checkBox_itemStateChanged later uses to find the option again.
            String optionName = (String)iter.next();
            JCheckBox checkBox = new JCheckBox(optionName);
            DebugOptions debugOption = ZeusDebugOptions.getDebugOption(optionName);
            // The box starts in the option's current state, and setting it here changes no option
            // because the listener is only added afterwards.
            checkBox.setSelected(debugOption.isActive());
            optionsPanel.add(checkBox);
            checkBox.addItemListener(checkBoxListener);
        }
    }

    private void clearWindowBtn_actionPerformed(ActionEvent event) {
        // Only the displayed text is cleared; the debug options keep their state.
        textArea.setText("");
    }

    private void markBtn_actionPerformed(ActionEvent event) {
        // Appends a fixed marker line so later log output can be told apart from what came before
        // the press.
        textArea.append("***** MARK ***** MARK ***** MARK ***** MARK ***** MARK *****\n");
    }

    private void checkBox_itemStateChanged(ItemEvent event) {
        JCheckBox source = (JCheckBox)event.getSource();
        String name = source.getText();

        // The label text is the lookup key; a name with no registered option returns null and the
        // click changes nothing.
        DebugOptions debugOption = ZeusDebugOptions.getDebugOption(name);
        if(debugOption != null) {
            debugOption.setIsActive(source.isSelected());
        }
    }
}
