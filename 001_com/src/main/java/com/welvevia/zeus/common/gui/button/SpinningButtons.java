/*
 * Shows a titled column of five push buttons, coarse up, fine up, zero, fine down and coarse down,
 * that step or reset one value through a Nudger at the current index. Both nudger and index are
 * read at each step, so setNudger and setIndex retarget the buttons without rebuilding them. One
 * shared Swing timer makes a held step button repeat.
 */
package com.welvevia.zeus.common.gui.button;

import com.welvevia.gui.button.PushButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Titled column of coarse and fine up/down buttons and a zero button driving a Nudger for the
 * current index. A held step button keeps stepping.
 */
public class SpinningButtons extends JPanel {
    private Nudger nudger;
    private int index;
    private JLabel title = new JLabel("", SwingConstants.CENTER);
    private JPanel buttons = new JPanel(new GridLayout(0, 1, 2, 2));
    /**
     * Fires every 100 ms after a 400 ms initial delay; it has no listener of its own, and each
     * press lends it the pressed button's stepper.
     */
    private Timer repeat = new Timer(100, null);

    public SpinningButtons(Nudger nudger, int coarse, int fine) {
        this.nudger = nudger;
        setLayout(new BorderLayout(0, 5));
        title.setOpaque(true);
        add(title, BorderLayout.NORTH);
        add(buttons, BorderLayout.CENTER);
        repeat.setInitialDelay(400);
        // Buttons are added in call order, so these calls set the rows top to bottom.
        addStep("&#9650;&#9650;", false, coarse);
        addStep("&#9650;", false, fine);
        PushButton zero = new PushButton();
        zero.setText("<html>0");
        zero.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SpinningButtons.this.nudger.reset(index);
            }
        });
        buttons.add(zero);
        addStep("&#9660;", true, fine);
        addStep("&#9660;&#9660;", true, coarse);
    }

    private void addStep(String text, final boolean down, final int step) {
        final PushButton button = new PushButton();
        button.setText("<html>" + text);
        button.setPreferredSize(new Dimension(50, 30));
        final ActionListener stepper = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (down) {
                    nudger.nudgeDown(step, index);
                } else {
                    nudger.nudgeUp(step, index);
                }
            }
        };
        button.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (button.isEnabled()) {
                    // One step fires at once, then the timer repeats it: held for one second, the
                    // value moves by about eight steps, at 0, 400, 500 and so on up to 1000 ms.
                    stepper.actionPerformed(null);
                    repeat.addActionListener(stepper);
                    repeat.start();
                }
            }

            public void mouseReleased(MouseEvent e) {
                // Not checked against enabled, so a release stops the hold and drops its stepper
                // even if the buttons were disabled meanwhile.
                repeat.stop();
                repeat.removeActionListener(stepper);
            }
        });
        buttons.add(button);
    }

    public void setNudger(Nudger nudger) {
        this.nudger = nudger;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColor(Color colour) {
        title.setBackground(colour);
    }

    public void setTitleSize(Dimension size) {
        title.setPreferredSize(size);
        title.setMinimumSize(size);
    }

    public void setHeadingVisable(boolean visible) {
        title.setVisible(visible);
    }

    public void setEnabled(boolean enabled) {
        // Reaches only the buttons column; the title label keeps its own state.
        super.setEnabled(enabled);
        Component[] all = buttons.getComponents();
        for (int i = 0; i < all.length; i++) {
            all[i].setEnabled(enabled);
        }
    }
}
