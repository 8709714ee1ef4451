/*
 * Draws one decoder-table cell from the DolbyEDecoder stored in that cell. The column decides what
 * is drawn: a slot letter with an ownership or connection icon, the requested patch port with an
 * ownership or node-state icon, or the owner's IP address. A null cell, or a slot with no decoder
 * present, is drawn blank on the disabled colour.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteNodeState;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.io.GrabDecodersModel;
import com.welvevia.zeus.common.model.network.NetworkModel;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SDIDecoderTableCellRenderer extends DefaultTableCellRenderer {
    private static final ImageIcon DECODER_OWNER_ICON = ImageMgr.getImageIcon("localOwner");
    private static final ImageIcon DECODER_OWNED_ICON = ImageMgr.getImageIcon("owned");
    private static final ImageIcon DECODER_GRABBED_ICON = ImageMgr.getImageIcon("swingOwner");
    private static final ImageIcon DECODER_CONNECTED_ICON = ImageMgr.getImageIcon("world");
    private static final ImageIcon DECODER_DISCONNECTED_ICON = ImageMgr.getImageIcon("worldUnavail");

    /**
     * Copies of the latest call's arguments; each call to getTableCellRendererComponent overwrites
     * them.
     */
    private int row;
    private int col;
    private DolbyEDecoder decoder;
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.row = row;
        col = column;
        decoder = (DolbyEDecoder) value;
        // The background is set on every call because the one renderer component is reused for
        // every cell.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        if (decoder != null && decoder.isPresent()) {
            if(col == SDIDecoderListTable.SLOT_COLUMN) {
                // The slot letter counts up from 'A' by the decoder index, so index 2 shows "C".
                char decoderLetter = 'A';
                ImageIcon icon = null;
                decoderLetter += decoder.getDecoderIndex();
                RemoteNodeState nodeState = decoder.getDevice().getNodeState();
                // Ownership icons are used only when there is an owner IP other than zero and the
                // box can be reached. They are checked in order: grabbed first, then owned
                // locally, then owned by someone else.
                if (decoder.getOwner().getOwnerIP().intValue() != 0 && nodeState != RemoteNodeState.REMOTE_UNAVAILABLE) {
                    if (GrabDecodersModel.isInList(decoder)) {
                        icon = DECODER_GRABBED_ICON;

                    }
                    else if (decoder.getOwner().isLocalIp()) {
                        icon = DECODER_OWNER_ICON;

                    }
                    else {
                        icon = DECODER_OWNED_ICON;

                    }
                }
                else {
                    // When the decoder has no owner, or its box is unavailable, the icon shows
                    // only whether the box can be reached.
                    if (nodeState != RemoteNodeState.REMOTE_UNAVAILABLE) {
                        icon = DECODER_CONNECTED_ICON;
                    }
                    else {
                        icon = DECODER_DISCONNECTED_ICON;
                    }
                }

                setIcon(icon);
                setText(String.valueOf(decoderLetter));
            }
            else if (col == SDIDecoderListTable.PATCH_PORT_COLUMN) {
                // The port shown is the requested one, which is the same port that the patch
                // controller reads when it decides whether the remove and move button should be
                // enabled.
                AssignableSetupEntity pport = decoder.getRequestedPatchedPort();
                if(pport != null){
                    setText(pport.getDefaultLabel());
                    // The icon state follows the port's own node, not the decoder's box.
                    RemoteNodeState nodeState = NetworkModel.instance().getNodeState(pport.getNode());
                    if (pport.getOwner().getOwnerIP().intValue() != 0 && nodeState != RemoteNodeState.REMOTE_UNAVAILABLE) {

                        if (pport.getOwner().isLocalIp()) {
                            setIcon(DECODER_OWNER_ICON);
                        }
                        else {
                            setIcon(DECODER_OWNED_ICON);
                        }
                    }
                    else {
                        setIcon(nodeState.getImage());
                    }
                }
                else {
                    // Text and icon are cleared because otherwise the reused component would keep
                    // what the previous cell set.
                    setText("");
                    setIcon(null);
                }
            }
            else if (col == SDIDecoderListTable.OWNER_COLUMN) {
                // The icon is cleared here for the same reason: another column may have set one on
                // this component.
                setText(decoder.getOwner().getOwnerIPAddr());
                setIcon(null);
            }
         }
        else{
            // Null cells and absent slots share this blank, disabled look in all three columns.
            setBackground(DeskColours.DISABLE_COLOUR);
            setText("");
            setIcon(null);

        }

        return this;
    }
}
