/*
 * Singleton that builds relay views: every view it provides shares one RelaysModel, created from
 * the message handler of the first provideView call. The handler from the latest call is kept so
 * createNewView can build and activate another view inside its own window.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;

import javax.swing.JWindow;

/**
 * This class manages the instance of the relays view provider.
 */
public class RelaysViewProvider implements ViewProvider {
    public static RelaysViewProvider instance = new RelaysViewProvider();

    /**
     * Static and created only once, so a different handler passed to a later provideView does not
     * replace the one the model was built with.
     */
    private static RelaysModel relaysModel;
    private BaseMsgHandler msgHandler;

    private RelaysViewProvider() {

    }

    public Lockable provideView(BaseMsgHandler msgHandler) {
        RelaysView relaysView = null;
        if (relaysModel == null) {
            relaysModel = new RelaysModel(msgHandler);
        }
        this.msgHandler = msgHandler;
        relaysView = new RelaysView(relaysModel);
        return relaysView;
    }

    /**
     * Returns null until provideView has run, since the message handler is only known from that
     * call.
     */
    public JWindow createNewView() {
        JWindow frame = null;
        if (msgHandler != null) {
            RelaysView relaysView = (RelaysView) provideView(msgHandler);
            if (relaysView != null) {
                frame = new JWindow();
                relaysView.activate();
                frame.getContentPane().add(relaysView);
            }
        }
        return frame;
    }

    /**
     * Needs provideView to have run first; before that relaysModel is null and this call throws
     * NullPointerException.
     */
    public int getRefCount() {
        return relaysModel.getCountRef();
    }
}
