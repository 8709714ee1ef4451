package com.welvevia.zeus.common.gui.panels.delay;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Draws a RotaryControl as a round dial with a finger hole and turns mouse drags around the
 * centre into pulses: one revolution gives the control's value-per-revolution pulses, clockwise
 * positive. The finger follows the drag.
 */
public class BasicRotaryControlUI extends RotaryControlUI {
    /**
     * Finger angle in radians. Screen y grows downward, so -pi/2 puts the finger at the top of the
     * dial.
     */
    private double angle = -Math.PI / 2;
    private double lastAngle;
    private double pulseRemainder;
    private MouseAdapter mouse = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            // The press point is the drag's anchor, so the first drag step counts only the
            // movement since the press.
            lastAngle = angleOf(e);
            BasicRotaryControlUI.this.mousePressed(e);
        }

        public void mouseDragged(MouseEvent e) {
            BasicRotaryControlUI.this.mouseDragged(e);
        }
    };

    public void installUI(JComponent c) {
        c.addMouseListener(mouse);
        c.addMouseMotionListener(mouse);
    }

    public void uninstallUI(JComponent c) {
        c.removeMouseListener(mouse);
        c.removeMouseMotionListener(mouse);
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Sends the whole pulses of this drag step as the control's value, carrying the fraction over
     * to the next step.
     */
    public void mouseDragged(MouseEvent e) {
        double pulses = getPulses(e) + pulseRemainder;
        // Rounding keeps the carried remainder within -0.5..0.5. For example, 17.5 plus a carried
        // 0.2 is 17.7, which sends 18 and carries -0.3.
        int whole = (int) Math.round(pulses);
        // A step that rounds to 0 still sets the value, but RotaryControl fires no event for it.
        pulseRemainder = pulses - whole;
        ((RotaryControl) e.getComponent()).setValue(whole);
    }

    /**
     * Pulses turned since the last call, e.g. a quarter turn clockwise with 70 per revolution
     * gives 17.5.
     */
    protected double getPulses(MouseEvent e) {
        RotaryControl control = (RotaryControl) e.getComponent();
        double now = angleOf(e);
        // atan2 runs from -pi to pi with y downward, so a positive turn is clockwise on screen.
        double turn = now - lastAngle;
        // take the short way round across the -pi/pi seam
        if (turn > Math.PI) {
            turn -= 2 * Math.PI;
        } else if (turn < -Math.PI) {
            turn += 2 * Math.PI;
        }
        lastAngle = now;
        // The finger angle is never wrapped, since cos and sin accept any angle.
        angle += turn;
        control.repaint();
        return turn / (2 * Math.PI) * control.getValuePerRevolution();
    }

    private double angleOf(MouseEvent e) {
        JComponent c = (JComponent) e.getComponent();
        return Math.atan2(e.getY() - c.getHeight() / 2.0, e.getX() - c.getWidth() / 2.0);
    }

    public void paint(Graphics g, JComponent c) {
        RotaryControl control = (RotaryControl) c;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Insets in = control.getDialInsets();
        // The dial is the largest circle inside the insets, so the smaller side sets its size.
        int size = Math.min(c.getWidth() - in.left - in.right, c.getHeight() - in.top - in.bottom);
        g2.setColor(control.getSurfaceColor());
        g2.fillOval(in.left, in.top, size, size);
        // The finger's centre sits this many pixels in from the rim.
        double r = size / 2.0 - control.getFingerSlotDisplacement();
        // The finger hole is a sixth of the dial but at least 4 px. For example, a 60 px dial
        // gives a 10 px hole.
        int finger = Math.max(4, size / 6);
        // fillOval takes a top-left corner, so half the finger size is taken off the centre point.
        int x = (int) (in.left + size / 2.0 + r * Math.cos(angle) - finger / 2.0);
        int y = (int) (in.top + size / 2.0 + r * Math.sin(angle) - finger / 2.0);
        g2.setColor(control.getFingerColor());
        g2.fillOval(x, y, finger, finger);
    }
}
