/*
 * Builds a row of five nudge buttons for one trimod knob and routes each press to the subclass: a
 * step button passes its fixed signed step to sendButtonPress, and the zero button calls
 * sendZeroPress. The knob id, trimod and panel sit in protected fields for the subclass to build
 * its message from. Only the five-argument constructor lays out the buttons; the empty one adds
 * none.
 */
package com.welvevia.zeus.common.gui.button;

import com.welvevia.gui.button.PushButton;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Row of nudge buttons under a trimod: fast and slow down, zero, slow and fast up. A step button
 * hands its signed step to sendButtonPress and the zero button calls sendZeroPress; subclasses
 * work out and send the value for their knob.
 */
public abstract class NudgeButtonPanel extends JPanel {
    protected int knobId;
    protected BaseTrimod triMod;
    protected WelveviaPanelWithId panelIdent;
    protected PushButton zeroBtn = new PushButton();
    private int fastNudge;
    private int slowNudge;
    private String zeroText;

    public NudgeButtonPanel() {
    }

    /**
     * A subclass override of jbInit runs here, before the subclass's own field initialisers have
     * run.
     */
    public NudgeButtonPanel(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int fastNudge, int slowNudge) {
        this.knobId = knobId;
        this.triMod = triMod;
        this.panelIdent = panelIdent;
        this.fastNudge = fastNudge;
        this.slowNudge = slowNudge;
        jbInit();
    }

    protected void jbInit() {
        setLayout(new GridLayout(1, 5, 2, 0));
        setOpaque(false);
        // Left to right the steps are -fast, -slow, zero, +slow, +fast; with fastNudge 10 and
        // slowNudge 1 the buttons send -10, -1, 1 and 10.
        add(createStep("&lt;&lt;", -fastNudge));
        add(createStep("&lt;", -slowNudge));
        zeroBtn.setPreferredSize(new Dimension(50, 30));
        zeroBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendZeroPress();
            }
        });
        add(zeroBtn);
        add(createStep("&gt;", slowNudge));
        add(createStep("&gt;&gt;", fastNudge));
        // With a null trimod the instanceof test fails, so the zero button reads 0 dB.
        setZeroBtnTxt(triMod);
    }

    /**
     * The step is fixed when the button is made, so it keeps the value the nudge fields had at
     * layout.
     */
    private PushButton createStep(String text, final int step) {
        PushButton button = new PushButton();
        button.setText("<html>" + text);
        button.setPreferredSize(new Dimension(35, 30));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendButtonPress(step);
            }
        });
        return button;
    }

    protected abstract void sendButtonPress(int nudgeVal);

    protected abstract void sendZeroPress();

    public abstract void setDefaultZeroVal();

    public void enableButtons(boolean enable) {
        setEnabled(enable);
        // Walks every child component, which after jbInit means the five buttons.
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setEnabled(enable);
        }
    }

    public void setTriMod(BaseTrimod triMod) {
        this.triMod = triMod;
    }

    /**
     * A pan trimod zeroes to centre, anything else to 0 dB.
     */
    public void setZeroBtnTxt(BaseTrimod triMod) {
        setZeroBtnTxt(triMod instanceof PanTrimod ? "C" : "0 dB");
    }

    public void setZeroBtnTxt(String text) {
        // The plain text is kept apart from the html-prefixed button label, so getZeroBtnText
        // returns it as given.
        zeroText = text;
        zeroBtn.setText("<html>" + text);
    }

    public String getZeroBtnText() {
        return zeroText;
    }
}
