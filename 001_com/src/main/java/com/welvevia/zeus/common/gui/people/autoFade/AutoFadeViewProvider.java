package com.welvevia.zeus.common.gui.people.autoFade;

import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import javax.swing.JWindow;

/**
 * <p>Title: Zeus</p>
 *
 * <p>Description: AutoFade View Provider</p>
 *
 */
public class AutoFadeViewProvider implements ViewProvider {
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    public static AutoFadeViewProvider instance = new AutoFadeViewProvider();
    private static AutoFadePathTableModel autoFadePathTableModel;
    private static AutoFadeFaderViewTableModel faderViewModel;

    //---------------------------------------------------------------
    //This is a singleton, with a single instance: instance.
    private AutoFadeViewProvider() {
    }

    public Lockable provideView() {
        return provideView(null);
    }

    public Lockable provideView(BaseMsgHandler msgHandler) {
        // Each call builds a fresh view that has not been activated; the message handler is
        // ignored.
        return new AutoFadeView();
    }

    /**
     * creates a new AutoFade window holding an activated view
     */
    public JWindow createNewView() {

        JWindow frame = null;
        AutoFadeView autoFadeView = (AutoFadeView)provideView();
        if (autoFadeView != null) {
            frame = new JWindow();
            // Activated before being added, so the window shows a built layout.
            autoFadeView.activate();
            frame.getContentPane().add(autoFadeView);
        }
        return frame;
    }
}
