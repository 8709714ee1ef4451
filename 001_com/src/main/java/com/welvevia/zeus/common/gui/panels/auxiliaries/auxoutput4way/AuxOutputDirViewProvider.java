/*
 * A singleton that creates AuxOutputDirView instances, which all share one AuxOutputModel made on
 * the first provideView call. It remembers the most recent message handler so that createNewView
 * can later build another view inside its own JWindow.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.Lockable;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputModel;

import javax.swing.JWindow;

public class AuxOutputDirViewProvider extends AbstractAuxOutputViewProvider {

    /**
     * The constructor is private, so this field is the only instance.
     */
    public static AuxOutputDirViewProvider instance = new AuxOutputDirViewProvider();
    private BaseMsgHandler msgHandler;


    private AuxOutputDirViewProvider() {
    }

    public Lockable provideView(BaseMsgHandler msgHandler) {
        AuxOutputDirView auxOutputDirView = null;
        // The model is created only once. Later handlers are stored at the next step but do not
        // replace the existing model.
        if (getOutputModel() == null) {
            setOutputModel(new AuxOutputModel(msgHandler));
        }

        this.msgHandler = msgHandler;
        auxOutputDirView = new AuxOutputDirView(getOutputModel());


        return auxOutputDirView;
    }


    public JWindow createNewView() {
        JWindow frame = null;

        // Until provideView has been called, msgHandler is null and this method returns null. The
        // window is neither sized nor shown here.
        if (msgHandler != null) {
            AuxOutputDirView auxOutputDirView = (AuxOutputDirView) provideView(msgHandler);
            if (auxOutputDirView != null) {
                frame = new JWindow();

                auxOutputDirView.activate();
                frame.getContentPane().add(auxOutputDirView);

            }
        }
        return frame;
    }

}
