/*
 * Builds a bordered panel that holds the Isolate and Lock Patch push buttons side by side,
 * labelled with text from IORes. The panel only lays out and exposes the buttons. Owners switch
 * each button on or off through the enable methods and attach their own ActionListeners, which
 * receive the presses directly.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PushButton;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class IOToolsPanel extends JPanel {
    /**
     * The bundle is loaded once when the class initialises, and a missing bundle throws
     * MissingResourceException at that point.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    static ResourceBundle buttonRes = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");

    private Border border2;
    private PushButton isolateButton = new PushButton();
    private PushButton lockButton = new PushButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel buttonPanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel jLabel1 = new JLabel();

    public IOToolsPanel() {
        jbInit();
    }

    /**
     * Row 1 of the GridBag layout holds a blank label with no weight, and row 2 holds the button
     * panel with all the weight. The label therefore adds a fixed gap above the buttons, while the
     * buttons fill the rest of the space and keep 5 pixels free on the right.
     */
    private void jbInit() {

        border2 = WelveviaBorderFactory.getNarrowEtchedBorder();
        this.setBorder(border2);
        this.setLayout(gridBagLayout1);
        // The value for this key has a space on each side of the word, which widens the button.
        isolateButton.setText(res.getString("iSOLATE"));
        isolateButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        isolateButton.setDeselectedColour(DeskColours.ORANGE_OFF);
        isolateButton.setSelectedColour(DeskColours.ORANGE_ON);
        // This value starts with <html>, so Swing shows Lock and Patch on two centred lines.
        lockButton.setText(res.getString("lockPatch"));
        lockButton.setForeground(DeskColours.LOCK);
        lockButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        // A default GridLayout has one row, so the two buttons share it in equal-width cells 5
        // pixels apart.
        buttonPanel.setLayout(gridLayout1);
        gridLayout1.setHgap(5);
        jLabel1.setText(" ");
        buttonPanel.add(isolateButton);
        buttonPanel.add(lockButton);
        this.add(buttonPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                                                     GridBagConstraints.CENTER,
                                                     GridBagConstraints.BOTH,
                                                     new Insets(0, 0, 0, 5), 0, 0));
        this.add(jLabel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Enable or disable the Lock button
     */
    public void enableLock(boolean b) {
        lockButton.setEnabled(b);
    }

    /**
     * Enable or disable the Isolate button
     */
    public void enableIsolate(boolean b) {
        isolateButton.setEnabled(b);
    }
    
    /**
     * Listeners are added rather than replaced, so calling this twice makes every press notify
     * both.
     */
    public void addIsolateListener(ActionListener al){
        isolateButton.addActionListener(al);
    }
    
    public void addLockListener(ActionListener al){
        lockButton.addActionListener(al);
    }
}
