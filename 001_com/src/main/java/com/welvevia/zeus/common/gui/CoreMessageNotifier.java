/*
 * Owns its own CoreMsgModel, registers itself on it at construction, and shows the closure text of
 * each CORE_MSG event in an information dialog; other listeners may join via addMsgListener.
 */
package com.welvevia.zeus.common.gui;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.CoreMsgModel;

import javax.swing.JOptionPane;

/**
 * Pops up a message dialog whenever a message arrives from the core.
 *
 */
public class CoreMessageNotifier implements EventListener {
    private CoreMsgModel msgModel = new CoreMsgModel();

    public CoreMessageNotifier() {
        addMsgListener(this);
    }

    /**
     * Declared final because the constructor calls it.
     */
    public final void addMsgListener(EventListener listener) {
        msgModel.addListener(listener);
    }

    @Override
    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event == CoreMsgModel.CORE_MSG) {
            MsgOptionPane.showMessageDialog(closure.toString(), "", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
