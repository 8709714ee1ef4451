package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AudioSystem;

import java.util.List;

/**
 * Table view listing every insert list from the audio system.
 */
public class InsertsListView extends IOListView{
    private IOPatchTable insertsTable = new IOPatchTable();

    public InsertsListView(){
        setPortTable(insertsTable);
    }

    /**
     * Empty override, so the base first column renderer is not installed for inserts.
     */
    protected void setFirstColumnRenderer(){
        // Do nothing at the moment but we want an override for inserts.
    }

    /**
     * @see com.welvevia.zeus.common.gui.io.ListInterface#getIOLists()
     */
    public List getIOLists() {
        return AudioSystem.getAudioSystem().getAllInsertLists();
    }
}
