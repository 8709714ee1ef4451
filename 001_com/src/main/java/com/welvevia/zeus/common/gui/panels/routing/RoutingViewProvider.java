package com.welvevia.zeus.common.gui.panels.routing;

import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.panels.routing.RoutingModel;

import javax.swing.JWindow;

public class RoutingViewProvider implements ViewProvider {

    public static RoutingViewProvider instance = new RoutingViewProvider();
    /**
     * Static and fetched on first request, so every view from this provider shares one
     * RoutingModel.
     */
    private static RoutingModel routingModel; //ref to model to use
    private BaseMsgHandler msgHandler; // the panel that will be sent the message


    private RoutingViewProvider() {
    }

    /**
     * Creates a new routing view and remembers the given message handler
     * for later views.
     *
     * @param msghandler BaseMsgHandler that belongs to the panel the request
     * came from
     * @return new routing view
     */
    public Lockable provideView(BaseMsgHandler msghandler) {
        RoutingView routPan = null;
        if (routingModel == null) {
            routingModel = ConsoleState.getConsoleState()
                    .getRoutingModel();
        }
        // Remembered so createNewView can build further views; until provideView has run once,
        // createNewView returns null.
        msgHandler = msghandler;
        routPan = new RoutingView(routingModel);
        return routPan;

    }


    public JWindow createNewView() {

        JWindow panel = null;

        RoutingView r = null;
        if (msgHandler != null) {
            r = (RoutingView) provideView(msgHandler);
            if (r != null) {
                panel = new JWindow();
                // Activated before it is added to the window so its components are built first.
                r.activate();
                panel.getContentPane().add(r);
            }

        }

        return panel;
    }

}
