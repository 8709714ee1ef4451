/*
 * Draws one layer button of a fader and adds three display states on top of PanelButton's
 * selection. Strobing flips the selection on each strobe clock tick; there is also an isolate mark
 * and a black frame for the surround spill master. The layer fixes the lit and unlit colours, and
 * the button id ties the button to the core's fader.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.util.StrobeClock;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Button for one layer (A or B) of a fader. Fader numbers count from 1 and the button id is the
 * core's fader number (from 0). It can strobe, and shows an isolate mark and a surround spill
 * master frame.
 */
public class FaderButton extends PanelButton implements EventListener {
    /**
     * These are the only two FaderLayer instances, since its constructor is private, so layers are
     * compared with ==.
     */
    public static final FaderLayer ALAYER = new FaderLayer(0);
    public static final FaderLayer BLAYER = new FaderLayer(1);

    protected Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    protected Border noBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    private int faderNumber;
    private FaderLayer layer;
    private boolean strobing;
    private boolean isolated;
    private boolean surrSpill;

    public FaderButton(int faderNum) {
        this(faderNum, ALAYER);
    }

    FaderButton(int faderNum, FaderLayer layer) {
        this.faderNumber = faderNum;
        this.layer = layer;
        // The label keeps the one-based number while the id is zero-based, so fader 1 has id 0,
        // the index used by the fader model and press packets.
        setButtonID(faderNum - 1);
        jbInit();
    }

    protected void jbInit() {
        setText(String.valueOf(faderNumber));
        setFont(new Font("Dialog", Font.BOLD, 11));
        setFocusPainted(false);
        setBorder(bevelBorder);
        setPreferredSize(new Dimension(36, 20));
        boolean a = layer == ALAYER;
        setSelectedColour(a ? DeskColours.A_LAYER_HI : DeskColours.B_LAYER_HI);
        setDeselectedColour(a ? DeskColours.A_LAYER_LO : DeskColours.B_LAYER_LO);
    }

    public int getFaderNumber() {
        return faderNumber;
    }

    public FaderLayer getLayer() {
        return layer;
    }

    public int getLayerValue() {
        return layer.getLayer();
    }

    public boolean isStrobing() {
        return strobing;
    }

    /**
     * Starts or ends flashing on the strobe clock.
     */
    public void setIsStrobing(boolean strobing) {
        this.strobing = strobing;
        if (strobing) {
            StrobeClock.instance().addListener(this);
        } else {
            StrobeClock.instance().removeListener(this);
        }
    }

    /**
     * Leaves the clock but keeps the strobing flag set, so callers pair it with
     * setIsStrobing(false).
     */
    public void stopStrobe() {
        StrobeClock.instance().removeListener(this);
    }

    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event == StrobeClock.STROBE_CHANGED) {
            // Each tick inverts the selection, so the state left when strobing stops depends on
            // the tick count; callers set the selection again afterwards.
            setSelected(!isSelected());
        }
    }

    public void setIsolated(boolean isolated) {
        this.isolated = isolated;
        repaint();
    }

    public void setSurrSpill(boolean surrSpill) {
        this.surrSpill = surrSpill;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isolated) {
            g.setColor(DeskColours.ISOLATE.darker());
            // The isolate mark is an 8 by 4 block, two pixels in from the left and two above the
            // bottom edge.
            g.fillRect(2, getHeight() - 6, 8, 4);
        }
        if (surrSpill) {
            g.setColor(Color.black);
            // Two nested one-pixel rectangles make a two-pixel frame inside the edge; on a 36 by
            // 20 button they span x 1 to 34 and x 2 to 33.
            g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
            g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
        }
    }

    /**
     * A fader layer; getLayer gives its index (A 0, B 1).
     */
    public static final class FaderLayer {
        private final int layer;

        private FaderLayer(int layer) {
            this.layer = layer;
        }

        public int getLayer() {
            return layer;
        }
    }
}
