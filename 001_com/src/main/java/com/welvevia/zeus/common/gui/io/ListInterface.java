package com.welvevia.zeus.common.gui.io;

import java.util.List;

/**
 * This Interface should be implemented by any class that can be
 * passed into the IOListPanel.
 */
public interface ListInterface {
    /**
     * This should return a list of Lists containing all the IOList that are to be a part of the
     * IOListPanel.
     * @return the IOLists
     */
    public List getIOLists();
}
