/*
 * Holds a rotary control's settings and its last movement. The constructor installs a
 * BasicRotaryControlUI, which reads the value per revolution, finger slot displacement, dial
 * insets and colours while painting and handling drags, and reports each drag step through
 * setValue. Listeners follow the movement through the "value" property change rather than by
 * polling getValue.
 */
package com.welvevia.zeus.common.gui.panels.delay;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * A rotary shaft control. Its value is the last movement made (in pulses, signed by direction);
 * every non-zero movement fires a "value" property change. The look and the mouse handling come
 * from its RotaryControlUI.
 */
public class RotaryControl extends JComponent {
    /**
     * Last movement in pulses; it is zero after a drag step that rounded to no whole pulse.
     */
    private int value;
    private int speedRatio = 1;
    private int maxSpeed = 10;
    private int valuePerRevolution = 100;
    private int fingerSlotDisplacement = 5;
    private Insets dialInsets = new Insets(0, 0, 0, 0);
    private Color fingerColor = Color.white;
    private Color surfaceColor = Color.darkGray;

    public RotaryControl() {
        setUI(new BasicRotaryControlUI());
    }

    public void setUI(RotaryControlUI ui) {
        super.setUI(ui);
    }

    public String getUIClassID() {
        return RotaryControlUI.UI_CLASS_ID;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        // Because the old value passed is null, the event fires even when the same movement
        // repeats, so two steps of +3 each notify. A zero step is stored but not announced.
        if (value != 0) {
            firePropertyChange("value", null, Integer.valueOf(value));
        }
    }

    public int getSpeedRatio() {
        return speedRatio;
    }

    public void setSpeedRatio(int speedRatio) {
        this.speedRatio = speedRatio;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getValuePerRevolution() {
        return valuePerRevolution;
    }

    /**
     * Pulses per full turn of the dial; with 100, a quarter turn clockwise sends 25 in total.
     */
    public void setValuePerRevolution(int valuePerRevolution) {
        this.valuePerRevolution = valuePerRevolution;
    }

    public int getFingerSlotDisplacement() {
        return fingerSlotDisplacement;
    }

    public void setFingerSlotDisplacement(int displacement) {
        fingerSlotDisplacement = displacement;
    }

    public Insets getDialInsets() {
        return dialInsets;
    }

    public void setDialInsets(Insets dialInsets) {
        this.dialInsets = dialInsets;
    }

    public Color getFingerColor() {
        return fingerColor;
    }

    public void setFingerColor(Color fingerColor) {
        this.fingerColor = fingerColor;
        repaint();
    }

    public Color getSurfaceColor() {
        return surfaceColor;
    }

    public void setSurfaceColor(Color surfaceColor) {
        this.surfaceColor = surfaceColor;
        repaint();
    }
}
