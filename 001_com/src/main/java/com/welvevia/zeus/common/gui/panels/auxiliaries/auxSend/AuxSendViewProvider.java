/*
 * Single shared provider of aux send views. Every view it builds uses one AuxSendModel, made from
 * the first message handler passed in. The first view is for the main monitor and later ones are
 * flagged as second monitors. createNewView returns null until provideView has stored a handler.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend;

import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.auxSend.AuxSendModel;

import javax.swing.JWindow;

public class AuxSendViewProvider implements ViewProvider {
    public static AuxSendViewProvider instance = new AuxSendViewProvider();
    private static AuxSendModel auxSendModel;
    private BaseMsgHandler msgHandler;

    private static int creationNumber = 0;

    private AuxSendViewProvider(){

    }

    public Lockable provideView(BaseMsgHandler msgHandler) {
        AuxSendView auxSendView = null;
            // Later handlers are remembered for createNewView but never rebuild the model.
            if(auxSendModel == null){
                auxSendModel = new AuxSendModel(msgHandler);
            }
            creationNumber++;
            this.msgHandler = msgHandler;
            // creationNumber 1 gives false; 2, 3 and onward give true.
            auxSendView = new AuxSendView(auxSendModel, (creationNumber == 1) ? false : true);
        return auxSendView;
    }

    /**
     * Creates a new frame and makes it a second monitor.
     * @return the new frame.
     */
    public JWindow createNewView() {
        JWindow frame = null;


        if(msgHandler != null){
             AuxSendView auxSendView = (AuxSendView)provideView(msgHandler);
             if(auxSendView != null){
                 frame = new JWindow();
                 // The view is activated before it goes into the window.
                 auxSendView.activate();
                 frame.getContentPane().add(auxSendView);
             }

        }
        return frame;
    }
}
