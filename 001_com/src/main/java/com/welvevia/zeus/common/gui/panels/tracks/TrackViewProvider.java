/*
 * Singleton factory for TrackView panels in which every view shares one TrackModel, created on the
 * first provideView call with that call's message handler. createNewView reuses the handler from
 * the latest provideView call, returning null until there has been one.
 */
package com.welvevia.zeus.common.gui.panels.tracks;

import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.tracks.TrackModel;

import javax.swing.JWindow;

public class TrackViewProvider implements ViewProvider
{
    public static TrackViewProvider instance = new TrackViewProvider();
    private static TrackModel trackModel = null;
    private BaseMsgHandler msgHandler;
    private TrackViewProvider(){}


    public Lockable provideView(BaseMsgHandler msgHandler)
    {
        TrackView trackView = null;
        // Later calls keep the existing model and only record their handler.
        if (trackModel == null)
        {
            trackModel = new TrackModel(msgHandler);
        }

        this.msgHandler = msgHandler;

        trackView = new TrackView(trackModel);

        return trackView;
    }

    public JWindow createNewView()
    {
        JWindow frame = null;

        if(msgHandler != null)
        {
            TrackView trackView = (TrackView)provideView(msgHandler);
            if (trackView != null)
            {
                frame = new JWindow();
                trackView.activate();
                frame.getContentPane().add(trackView);
            }
        }

        return frame;
    }
}
