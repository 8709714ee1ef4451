/*
 * Shows an Auto Scroll label with Enabled and Disabled buttons, backed by one boolean read from
 * FrontEndIni when the panel is constructed. A mouse press on either button goes through
 * setBtnState. Only when the value actually changes does it refresh both highlights through
 * updateValues and write the value to the front end ini using the strings MOVEMODE and StripMove.
 * Components exist only after createPanel runs jbInit, and jbInit sets no selection, so the
 * buttons show the stored value only once updateValues runs.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.system.ini.FrontEndIni;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This panel switches auto scrolling on or off and saves the setting to the front end ini file.
 */
public class ToggleAutoScrollPanel extends WelveviaPanel {
    private static final Logger logger = Logger
            .getLogger(ToggleAutoScrollPanel.class);
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.state.Res");


    private PanelButton enableAutoBtn = new PanelButton();
    private PanelButton disableAutoBtn = new PanelButton();

    // 1 label
    private JLabel autoScrollLbl;
    private JPanel holderPanel;
    private JPanel btnPanel;

    /**
     * Read once, when the panel is constructed; later changes to the ini file are not picked up
     * here.
     */
    private boolean autoScroll =
            FrontEndIni.instance().isAutoScroll();

    public void createPanel() {
        jbInit();
    }


    private void jbInit() {
        setOpaque(false);
        setBorder(WelveviaBorderFactory.getEtchedBorder());
        setLayout(new GridBagLayout());

        enableAutoBtn.setText(res.getString("ENABLED"));
        initButton(enableAutoBtn);
        // The handlers react to the mouse press itself, not to a completed click.
        enableAutoBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                enableAutoPressed(e);
            }
        });
        disableAutoBtn.setText(res.getString("DISABLED"));
        initButton(disableAutoBtn);
        disableAutoBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                disableAutoPressed(e);
            }
        });

        autoScrollLbl = new JLabel(res.getString("AUTO_SCROLL"));

        holderPanel = new JPanel(new BorderLayout());
        // One row of two equal cells with a 5 pixel horizontal gap.
        btnPanel = new JPanel(new GridLayout(1, 2, 5, 0));

        btnPanel.add(enableAutoBtn, null);
        btnPanel.add(disableAutoBtn, null);
        holderPanel.add(autoScrollLbl, BorderLayout.WEST);
        JPanel spacer = new JPanel();
        spacer.setSize(new Dimension(10, 5));
        spacer.setOpaque(false);
        // Added without a constraint, so BorderLayout places the spacer in CENTER, between the
        // label and the buttons.
        holderPanel.add(spacer);
        holderPanel.add(btnPanel, BorderLayout.EAST);

        add(holderPanel, new GridBagConstraints(0, 0, 1, 1
                , 1.0, 1.0, GridBagConstraints.CENTER
                , GridBagConstraints.HORIZONTAL, new Insets(2, 5, 1, 5)
                , 0, 0));
    }


    /**
     * Gives both buttons the same green on and off colours and a 70 by 40 preferred size.
     */
    private void initButton(PanelButton button) {
        button.setSelectedColour(DeskColours.GREEN_ON);
        button.setDeselectedColour(DeskColours.GREEN_OFF);
        button.setPreferredSize(new Dimension(70, 40));
    }

    public void updateValues() {
        // Exactly one of the two buttons is shown selected at any time.
        disableAutoBtn.setSelected(!autoScroll);
        enableAutoBtn.setSelected(autoScroll);
    }


    private void enableAutoPressed(MouseEvent e) {
        setBtnState(true);
    }

    private void disableAutoPressed(MouseEvent e) {
        setBtnState(false);
    }

    private void setBtnState(boolean newState) {
        // Pressing the button that is already selected does nothing, so the file is not rewritten.
        if (newState != autoScroll) {
            autoScroll = newState;
            updateValues();
            saveFile();
        }
    }

    private void saveFile() {
        // On failure the error is only logged, and autoScroll and the highlights keep the new
        // value even though it was not saved.
        try {
            FrontEndIni.instance().saveBooleanToFile("MOVEMODE",
                    "StripMove", autoScroll);
        }
        catch (Exception ex) {
            logger.error("saving strip move setting to file", ex);
        }
    }
}
