package com.welvevia.zeus.common.gui.button;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.WelveviaButton;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Desk-style button: an HTML label of one line (setText) or two lines (upper and lower text) in a
 * font string, with an on and an off colour. With the LED shown the colours light a small LED strip
 * along the top of the face; without it they colour the whole face.
 */
public class DeskViewButton extends WelveviaButton {
    protected Color onColour = DeskColours.GREEN_ON;
    protected Color offColour = DeskColours.DEFAULT_BUTTON_OFF;
    private boolean showLed;
    private String fontString = DEFAULT_FONT;
    private String text = "";
    private String upperText = "";
    private String lowerText = "";

    public DeskViewButton(boolean showLed) {
        this.showLed = showLed;
        updateButton();
    }

    public void setShowLed(boolean showLed) {
        this.showLed = showLed;
        updateButton();
    }

    public void setOnColour(Color colour) {
        onColour = colour;
        updateButton();
    }

    public void setOffColour(Color colour) {
        offColour = colour;
        updateButton();
    }

    public void setFontString(String fontString) {
        this.fontString = fontString;
        updateButton();
    }

    public void setText(String text) {
        // Null text becomes "", so the checks in updateButton never meet a null text.
        this.text = (text == null) ? "" : text;
        updateButton();
    }

    public void setUpperText(String upperText) {
        this.upperText = upperText;
        updateButton();
    }

    public void setLowerText(String lowerText) {
        this.lowerText = lowerText;
        updateButton();
    }

    /**
     * Rebuilds the label and reapplies the colours of the current state through select/deselect,
     * so subclass colour overrides take effect at once.
     */
    public void updateButton() {
        // called from the super constructor before the fields are set
        if (fontString == null) {
            return;
        }
        String label;
        // Either upper or lower text chooses two lines and text is ignored: upper "SEL" and lower
        // "1" give "<html>" + fontString + "SEL<br>1".
        if (upperText.length() > 0 || lowerText.length() > 0) {
            label = "<html>" + fontString + upperText + "<br>" + lowerText;
        } else if (text.startsWith("<html>")) {
            label = text;
        } else {
            label = "<html>" + fontString + text;
        }
        super.setText(label);
        if (!isEnabled()) {
            // re-applies the grey text of a disabled button to the new label
            super.setEnabled(true);
            super.setEnabled(false);
        }
        if (isSelected()) {
            select();
        } else {
            deselect();
        }
        repaint();
    }

    /**
     * The face colour for the state, or null to leave the face alone.
     */
    protected Color faceColour(boolean on) {
        // With the LED shown this returns null, so the face keeps its colour and only the strip
        // shows the state.
        return showLed ? null : (on ? onColour : offColour);
    }

    protected void select() {
        super.select();
        if (faceColour(true) != null) {
            setBackground(faceColour(true));
        }
    }

    protected void deselect() {
        super.deselect();
        if (faceColour(false) != null) {
            setBackground(faceColour(false));
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (showLed) {
            // The strip always uses onColour and offColour, whatever faceColour returns.
            g.setColor(isSelected() ? onColour : offColour);
            // For a 60 px wide button the strip fills x 3 to 55 and y 2 to 4; the outline reaches
            // one pixel further, to x 56 and y 5.
            g.fillRect(3, 2, getWidth() - 7, 3);
            g.setColor(Color.darkGray);
            g.drawRect(3, 2, getWidth() - 7, 3);
        }
    }
}
