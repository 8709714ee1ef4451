/*
 * Singleton that builds AuxOutputOPView instances over one shared AuxOutputModel. provideView
 * creates the model on first use and records the message handler. createNewView reuses that
 * handler to build a fresh view, activate it and wrap it in a JWindow.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.Lockable;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputModel;

import javax.swing.JWindow;

public class AuxOutputOPViewProvider extends AbstractAuxOutputViewProvider {
    public static AuxOutputOPViewProvider instance = new AuxOutputOPViewProvider();
    private BaseMsgHandler msgHandler;

    private AuxOutputOPViewProvider() {
    }

    public Lockable provideView(BaseMsgHandler msgHandler) {
        AuxOutputOPView auxOutputOPView = null;
        // The model is made once, with the first handler passed in; later handlers do not replace
        // it, so every view shares the same model.
        if (getOutputModel() == null) {
            setOutputModel(new AuxOutputModel(msgHandler));
        }
        this.msgHandler = msgHandler;
        auxOutputOPView = new AuxOutputOPView(getOutputModel());
        return auxOutputOPView;
    }

    public JWindow createNewView() {
        JWindow frame = null;
        // Returns null until provideView has been called once with a non-null handler.
        if(msgHandler != null) {
            AuxOutputOPView auxOutputOPView = (AuxOutputOPView)provideView(msgHandler);
            if(auxOutputOPView != null) {
                frame = new JWindow();
                auxOutputOPView.activate();
                frame.getContentPane().add(auxOutputOPView);
            }
        }
        return frame;
    }
}
