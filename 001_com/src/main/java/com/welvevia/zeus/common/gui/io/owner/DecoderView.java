/*
 * An owner view listing Dolby E decoders, with one row for each entry in the grab-owners model.
 * The columns show the device's box character, a letter for the decoder index, and the label of
 * the requested input port. Grab-all is turned off, so the button panel is switched to its list
 * mode, and this view does not listen to events. Grabbing calls sendGrab on the model, and
 * removing passes the selected decoder objects to it. The inner table model registers with the
 * grab model and refreshes whenever the grab list changes.
 */
package com.welvevia.zeus.common.gui.io.owner;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.io.GrabDecodersModel;
import com.welvevia.zeus.common.model.io.GrabOwnersModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public class DecoderView extends AbstractOwnerView {

    private static final String[] COLUMN_NAMES = {"SDI Box", "Decoder", "Input Port"};

    /**
     * These strings are width guides for each column, and their String class also serves as every
     * column's class.
     */
    private static final Object[] MAX_WIDTHS = {
            "W",
            "W",
            "WWWWWW",
    };

    private static final int SDI_BOX_COLUMN = 0;
    private static final int SDI_DECODER_COLUMN = 1;
    private static final int SDI_PORT_COLUMN = 2;

    public static final String CARDNAME = "decoderView";
    private DecoderOwnerTableModel tableModel;

    public DecoderView(GrabOwnersModel swingOwnersModel) {
        super(swingOwnersModel);
    }


    OwnerTableModel getOwnerTableModel() {
        // The model is created on first request. Its constructor registers with grabOwnersModel,
        // which the superclass constructor has already set by then.
        if( tableModel == null){
            tableModel = new DecoderOwnerTableModel();
        }
        return tableModel;
    }




    protected void grabOwners() {
        grabOwnersModel.sendGrab();
    }


    protected void removeGrab() {
        // Unlike AbstractIOOwnerView, the decoder objects themselves are removed here rather than
        // port keys.
        int[] rows = ownerTable.getSelectedRows();
        if (rows.length > 0) {
            List<DolbyEDecoder> list = new ArrayList<DolbyEDecoder>(rows.length);
            for (int index = 0; index < rows.length; index++) {
                list.add((DolbyEDecoder)grabOwnersModel.getObjectAt(rows[index]));
            }
            grabOwnersModel.remove(list);
        }
    }


    protected boolean isGrabAllAllowed() {
        return false;
    }

    protected boolean isListeningToEvents() {
        return false;
    }

    protected JLabel getWarningLabel() {
        return new JLabel("<html><font face=\"Dialog\" size=\"2\"><center>Grabbing decoder ownership<p>&nbsp;&nbsp;&nbsp;will change decoding routing as detailed above </html>", ImageMgr.getImageIcon("WarnLg"), JLabel.LEFT);
    }

    protected String getGrabOwnerLabel() {
        return "<html><font face=\"Dialog\" size=\"2\"><center>Grab Decoders</html>";
    }

    private class DecoderOwnerTableModel extends WelveviaTableModel implements OwnerTableModel {

        public DecoderOwnerTableModel() {
            grabOwnersModel.addListener(this);
        }

        public int getRowCount() {
            return grabOwnersModel.size();
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            String retValue = "";
            DolbyEDecoder decoder = (DolbyEDecoder)grabOwnersModel.getObjectAt(rowIndex);
            if (columnIndex == SDI_BOX_COLUMN) {
                retValue = decoder.getDevice().getBoxCharacter();
            } else if (columnIndex == SDI_DECODER_COLUMN) {
                // The decoder index becomes a letter, so index 0 shows "A" and index 2 shows "C".
                retValue = String.valueOf((char)('A' + decoder.getDecoderIndex()));
            } else if( columnIndex == SDI_PORT_COLUMN){
                AssignableSetupEntity port = decoder.getRequestedPatchedPort();
                if( port != null){
                    retValue = port.getUserLabel();
                } else {
                    // A decoder with no requested patched port shows "?".
                    retValue = "?";
                }
            }
            return retValue;
        }

        public Class getColumnClass(int col) {
            return MAX_WIDTHS[col].getClass();
        }

        public Object getColumnWidthGuide(int column) {
            return MAX_WIDTHS[column];
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        public void eventGenerated(EventType eventType, Object closure, Object source) {
            if( eventType == GrabDecodersModel.GRAB_LIST_CHANGED){
                fireTableDataChanged();
            }
        }

        /**
         * These are empty, so the base view's calls on activation and ownership change have no
         * effect here; only GRAB_LIST_CHANGED events refresh this table.
         */
        public void activate() {
        }

        public void deactivate() {
        }
    }

}
