/*
 * Base for the SDI input port tables: it allows one row to be selected at a time, matches its row
 * height to the decoder table, and leaves subclasses to map a row to its port.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.gui.io.IOPatchTable;

import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;

public abstract class SDIInputPortListTable extends IOPatchTable implements ActionListener {
    public static final int PORT_COLUMN = 0;

    public SDIInputPortListTable() {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowHeight(SDIDecoderListTable.DECODER_ROW_HEIGHT);
    }

    public abstract AssignableSetupEntity getPortAt(int row);
}
