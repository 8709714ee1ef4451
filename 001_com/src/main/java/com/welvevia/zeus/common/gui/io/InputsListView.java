/*
 * Shows every input port list from the audio system in an IOPatchTable, supplying the lists
 * through IOListView's getIOLists hook.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AudioSystem;

import java.util.List;

public class InputsListView extends IOListView {
    private IOPatchTable inputsTable = new IOPatchTable();

    public InputsListView() {
        setPortTable(inputsTable);
    }

    /**
     * @see com.welvevia.zeus.common.gui.io.ListInterface#getIOLists()
     */
    public List getIOLists() {
        return AudioSystem.getAudioSystem().getAllInputPortLists();
    }
}
