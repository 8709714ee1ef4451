/*
 * Hands out EqDynView instances from one shared provider, creating the three models once and
 * giving every view the same models. The first view provided is marked as the primary monitor and
 * each later one as the second monitor; createNewView reuses the handler from the most recent
 * provideView call to wrap a fresh, activated view in a window.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn;

import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.eqdyn.DynModel;
import com.welvevia.zeus.common.model.panels.eqdyn.EqChanModel;
import com.welvevia.zeus.common.model.panels.eqdyn.EqDynModel;

import javax.swing.JWindow;

public class EqDynViewProvider extends Object implements ViewProvider {

    public static EqDynViewProvider instance = new EqDynViewProvider();

    private static EqChanModel eqChanModel;
    private static EqDynModel eqDynModel;
    private static DynModel dynModel;
    private BaseMsgHandler msgHandler;
    /**
     * The first provideView call makes this 1 and passes secondMonitor false; a second call makes
     * it 2 and passes true.
     */
    private static int creationNumber = 0;

    private EqDynViewProvider() {
    }

    public EqDynView provideView(BaseMsgHandler msgHandler) {
        EqDynView eqDynView  = null;

        // The models are built with the handler of the first call; later handlers do not replace
        // them.
        if (eqChanModel == null && eqDynModel == null && dynModel == null) {
            eqChanModel = new EqChanModel(msgHandler);
            eqDynModel = new EqDynModel(msgHandler);
            dynModel = new DynModel(msgHandler);
        }
        creationNumber++;
        this.msgHandler = msgHandler;
        eqDynView = new EqDynView(msgHandler,
                         eqChanModel,
                         eqDynModel,
                         dynModel, creationNumber == 1 ? false : true);
        return eqDynView;
    }

    /**
     * Returns null until provideView has been called at least once.
     */
    public JWindow createNewView() {
        JWindow frame = null;
        if (msgHandler != null) {
            EqDynView eqDynView = provideView(msgHandler);
            if (eqDynView != null) {
                frame = new JWindow();
                eqDynView.activate();
                frame.getContentPane().add(eqDynView);
            }
        }
        return frame;
    }

}
