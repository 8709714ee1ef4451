/*
 * Puts an input port table in a scroll pane under a title row with a "Desc" button, and passes the
 * port of each selected row on to an SDIPatchController. The table itself receives the button's
 * clicks as its ActionListener. Selections made before setPatchController is called are ignored.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.gui.button.PanelPushButton;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Contains the list panel depending on configuration.
 *
 */
public class SDIDecoderInputPortListPanel extends JPanel implements ListSelectionListener {
    private static final Dimension DESC_BUTTON_SIZE = new Dimension(60, 50);

    private final JLabel titleLabel;
    private final PanelPushButton descriptionButton;
    private final WelveviaScrollPane tableScroll;
    private final SDIInputPortListTable tableCtrl;

    private SDIPatchController controller;

    /**
     * Creates the panel around the given table.
     *
     * @param table
     * @param title
     * @param descButtonOnRight
     */
    public SDIDecoderInputPortListPanel(final SDIInputPortListTable table, final String title, final boolean descButtonOnRight) {
        super();

        titleLabel = new JLabel(title, JLabel.CENTER);
        titleLabel.setFont(SDIPatchView.SECTION_TITLE_FONT);

        descriptionButton = new PanelPushButton();
        descriptionButton.setText("Desc");
        descriptionButton.setPreferredSize(DESC_BUTTON_SIZE);
        // The table handles the button's clicks itself.
        descriptionButton.addActionListener(table);

        tableCtrl = table;

        tableScroll = new WelveviaScrollPane(tableCtrl);
        tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        setLayout(new BorderLayout());

        final JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        // The flag puts the Desc button to the right or to the left of the title.
        titlePanel.add(descriptionButton, (descButtonOnRight ? BorderLayout.EAST : BorderLayout.WEST));
        titlePanel.add(titleLabel, BorderLayout.CENTER);

        add(titlePanel, BorderLayout.NORTH);
        add(tableScroll, BorderLayout.CENTER);


        // Registered after the panel is built; valueChanged then runs on each change to the
        // table's selection.
        tableCtrl.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Set the reference to the patch controller.
     *
     * @param patchController
     */
    public void setPatchController(SDIPatchController patchController) {
        this.controller = patchController;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Only events from this table's selection model are handled, and only once a controller
        // has been set.
        if ((e.getSource() == tableCtrl.getSelectionModel()) && (controller != null)) {
            final int row = tableCtrl.getSelectedRow();
            // A row of -1 means the selection was cleared, and rows without a port are skipped.
            if (row != -1) {
                final AssignableSetupEntity port = tableCtrl.getPortAt(row);
                if (port != null) {
                    controller.selectPort(port);
                }
            }
        }
    }
}
