package com.welvevia.zeus.common.gui.io;

import java.util.List;

/**
 * Interface that should expose the tools needed to configure The InputListsView.
 */
public interface IOToolsInterface {

    /**
     * If the system supports isolate then this will take the current selection and issue an isolate
     * command to the engine.
     */
    public void isolate();

    /**
     * Method called from the IO Poup panels, so that the tools components can find out what is selected and
     * to call the grab.
     *
     * @return All the selected grab sources.
     */
    public List getSelectedGrabSources();
}
