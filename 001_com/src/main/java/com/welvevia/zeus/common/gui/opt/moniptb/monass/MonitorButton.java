/*
 * Provides a desk button that can flash: startStrobe subscribes it to the shared StrobeClock, each
 * STROBE_CHANGED event toggles its selected state, and stopStrobe unsubscribes and deselects it.
 * select paints GREEN_ON and deselect restores the configurable deselect colour. A non-selectable
 * button never subscribes and never turns green.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.StrobeClock;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.DeskViewButton;

import java.awt.Color;
import java.awt.Dimension;

public class MonitorButton extends DeskViewButton implements EventListener {

    private boolean selectable = true;

    private Color deselectBGColour = DeskColours.DEFAULT_BUTTON_OFF;


    public MonitorButton(boolean selectable) {
        super(false);
        this.selectable = selectable;
        setBackground(deselectBGColour);
        setPreferredSize(new Dimension(45, 30));
        setMinimumSize(new Dimension(45, 30));
        setFontString("<font size=-2 face=DialogInput><p align=left>");
    }

    public MonitorButton(){
        this(true);
    }


    public boolean isSelectable(){
        return this.selectable;
    }


    public void startStrobe() {
        if (selectable) {
            StrobeClock.instance().addListener(this);
        }
    }

    public void stopStrobe() {
        if (selectable) {
            StrobeClock.instance().removeListener(this);
        }
        // Runs for non-selectable buttons too, so a stopped strobe ends deselected whatever phase
        // it was in.
        setSelected(false);
    }

    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event == StrobeClock.STROBE_CHANGED) {
            setSelected(!isSelected());
        }
    }

    protected void select() {
        super.select();
        if (selectable) {
            setBackground(DeskColours.GREEN_ON);
            repaint();
        }
    }

    protected void deselect() {
        super.deselect();
        setBackground(deselectBGColour);
    }

    public void setDeselectBG(Color color) {
        deselectBGColour = color;
        updateButton();
    }

    
}
