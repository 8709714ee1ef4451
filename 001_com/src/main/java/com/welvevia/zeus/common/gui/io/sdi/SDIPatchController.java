/*
 * Keeps the current SDI box, the selected decoders and the selected port, enables the patch,
 * remove and move buttons and the grab list buttons to match, and turns patch panel commands into
 * decoder patch packets sent through Communicator. Selection panels call selectDecoders and
 * selectPort, and each call rechecks the buttons. A move is done in two steps: startMovePatch
 * copies the selected decoders, the user then selects the first target decoder, and
 * finishMovePatch reassigns their ports in order. cancelPatch drops the copied decoders. Each
 * packet carries the node id of the box, the decoder index and a port id, or a marker value that
 * removes the patch.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.hermes.ProtocolId;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.zeus.common.gui.io.OwnerBtnPanel;
import com.welvevia.zeus.common.gui.oas.PatchPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class
        SDIPatchController implements ActionListener {
    private final PatchPanel patchPanel;
    private final OwnerBtnPanel ownerPanel;
    private static final Logger logger = Logger.getLogger(SDIPatchController.class);
    /**
     * Set by selectDecoders, and becomes null when no box is selected, which disables every button
     * that checkButtons controls.
     */
    private RemoteSDIDevice device = null;

    /**
     * Replaced by the list the caller passes in, not copied, and getSelectedDecoders returns this
     * same object.
     */
    private List<DolbyEDecoder> selectedDecoders = new ArrayList<DolbyEDecoder>();
    /**
     * Filled by startMovePatch and emptied by finishMovePatch and cancelPatch; while it is not
     * empty, ok2Patch asks the user to confirm.
     */
    private List<DolbyEDecoder> decodersToMove = new ArrayList<DolbyEDecoder>();
    private AssignableSetupEntity selectedPort = null;

    public SDIPatchController(PatchPanel patchPanel, OwnerBtnPanel ownerPanel) {
        this.patchPanel = patchPanel;
        this.ownerPanel = ownerPanel;
        patchPanel.addMakePatchListener(this);
        patchPanel.addRemovePatchListener(this);
        patchPanel.addStartMoveListener(this);
        patchPanel.addFinishMoveListener(this);
        patchPanel.addCancelMoveListener(this);
        // Called before any selection exists, so every button starts out disabled.
        checkButtons();
    }

    private void checkButtons() {
        // A patch needs a box, a port and at least one decoder to be selected.
        patchPanel.enablePatchButton(device != null && selectedPort != null && selectedDecoders.size() > 0);
        ownerPanel.enableListButtons(device != null && selectedDecoders.size() > 0);
        boolean decodersPatched = false;
        // Remove and move are offered only when a selected decoder has a requested patch, or while
        // a move is already in progress.
        for(DolbyEDecoder decoder : selectedDecoders){
            if (decoder.getRequestedPatchedPort() != null) {
                decodersPatched = true;
            }
        }
        // mode 1 is the move mode of the patch panel
        patchPanel.enableRemoveMoveButton((decodersPatched || patchPanel.getMode() == PatchPanel.MOVE_MODE) && device != null);
    }

    public void selectPort(AssignableSetupEntity port) {
        selectedPort = port;
        checkButtons();
    }

    /**
     * The user is asked to confirm only when a selected decoder is really patched or a move is
     * pending. Any answer other than No lets the operation go ahead.
     */
    public boolean ok2Patch() {
        boolean ok2Patch = true;

        int patched = 0;
        Iterator<DolbyEDecoder> iter = selectedDecoders.iterator();
        while (iter.hasNext()) {
            if (iter.next().getRealPatchedPort() != null) {
                patched = patched + 1;
            }
        }
        if ((patched > 0 || decodersToMove.size() > 0) && JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(), "Altering a decoder's patching will affect other users sharing its Post decoder input. Do you want to continue?", "Confrim Decoder operation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
            ok2Patch = false;
        }
        return ok2Patch;
    }

    public void selectDecoders(RemoteSDIDevice device, List<DolbyEDecoder> decoders) {
        this.device = device;
        selectedDecoders = decoders;
        checkButtons();
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands are matched ignoring case; any command not listed below is ignored.
        if (e.getActionCommand().equalsIgnoreCase("makePatch")) {
            if (ok2Patch()) {
                Iterator decoders = selectedDecoders.iterator();
                while (decoders.hasNext()) {
                    DolbyEDecoder decoder = (DolbyEDecoder) decoders.next();
                    // Slots with no decoder present are skipped, so each present decoder gets
                    // exactly one packet.
                    if (decoder.isPresent()) {
                        sendPacket(new SDIDecoderPatchPackage(device, decoder, selectedPort));
                    }
                }
            }
        }

        else if (e.getActionCommand().equalsIgnoreCase("removePatch")) {
            if (ok2Patch()) {
                Iterator decoders = selectedDecoders.iterator();
                while (decoders.hasNext()) {
                    DolbyEDecoder decoder = (DolbyEDecoder) decoders.next();
                    if (decoder.isPresent()) {
                        // A null port makes siphonData write the remove marker.
                        sendPacket(new SDIDecoderPatchPackage(device, decoder, null));
                    }
                }

            }
        }
        else if (e.getActionCommand().equalsIgnoreCase("startMovePatch")) {
            // With nothing selected the panel stays in patch mode, and the previous move list is
            // kept.
            if (!selectedDecoders.isEmpty()) {
                decodersToMove.clear();
                decodersToMove.addAll(selectedDecoders);
                patchPanel.setMode(PatchPanel.MOVE_MODE);
            }
        }
        else if (e.getActionCommand().equalsIgnoreCase("finishMovePatch")) {
            if (ok2Patch()) {
                // Holds the target decoders already patched during this move, so that a decoder
                // which is both moved and a target is not unpatched after it has received its new
                // port.
                List<DolbyEDecoder> updatedDecoders = new LinkedList<DolbyEDecoder>();
                if (!selectedDecoders.isEmpty()) {
                    // Targets start at the first selected decoder and then run over the following
                    // present slots. For example, moving A and B (ports p and q) with C selected
                    // unpatches A and gives p to C, then unpatches B and gives q to D.
                    DolbyEDecoder nextDecoder = selectedDecoders.get(0);
                    Iterator<DolbyEDecoder> decoders = decodersToMove.iterator();
                    while (decoders.hasNext()) {
                        DolbyEDecoder decoder = decoders.next();
                        if (decoder.isPresent()) {
                            // The port is read before this decoder's remove packet is sent, so the
                            // old port is carried over to the target.
                            AssignableSetupEntity patchedPort = decoder.getRequestedPatchedPort();
                            if (!updatedDecoders.contains(decoder)) {
                                sendPacket(new SDIDecoderPatchPackage(device, decoder, null));
                            }
                            sendPacket(new SDIDecoderPatchPackage(device, nextDecoder, patchedPort));
                            updatedDecoders.add(nextDecoder);
                            // A null decoder past the last slot stops the move, and any decoders
                            // still waiting keep their old patches.
                            nextDecoder = device.getDecoder(nextDecoder.getDecoderIndex() + 1);
                            if (nextDecoder == null) {
                                break;
                            }
                            // Slots with no decoder present are skipped, so only present decoders
                            // become targets.
                            while (nextDecoder != null && !nextDecoder.isPresent()) {
                                nextDecoder = device.getDecoder(nextDecoder.getDecoderIndex() + 1);
                            }
                            if (nextDecoder == null) {
                                break;
                            }
                        }
                    }
                }
                // The move list is cleared and the panel returns to patch mode even if the
                // selection was empty and nothing was sent.
                decodersToMove.clear();
                patchPanel.setMode(PatchPanel.PATCH_MODE);

            }
        }
        else if (e.getActionCommand().equalsIgnoreCase("cancelPatch")) {
            decodersToMove.clear();
            patchPanel.setMode(PatchPanel.PATCH_MODE);
        }
    }


    private static void sendPacket(SDIDecoderPatchPackage packet) {
        Communicator.instance().sendPacket(packet);
    }

    /**
     * A static way to send a single patch request without a controller instance.
     */
    public static void sendDecoderPatch(RemoteSDIDevice device, DolbyEDecoder decoder, AssignableSetupEntity port) {
        sendPacket(new SDIDecoderPatchPackage(device, decoder, port));

    }

    /**
     * Returns the live list, so the grab button handlers read the selection as it is at the moment
     * of the click.
     */
    List getSelectedDecoders() {
        return selectedDecoders;
    }

    /**
     * One patch request to the network: box node id as a short, decoder index as a byte, and input
     * as a byte, four bytes in all.
     */
    private static class SDIDecoderPatchPackage extends OutgoingPacket {
        private final RemoteSDIDevice device;
        private final DolbyEDecoder decoder;
        private final AssignableSetupEntity port;

        public SDIDecoderPatchPackage(RemoteSDIDevice device, DolbyEDecoder decoder, AssignableSetupEntity port) {
            this.device = device;
            this.decoder = decoder;
            this.port = port;
        }

        @Override
        public int getProtocolID() {
            return ProtocolId.DOLBYEDECODER_TAG;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {
            int s_device = device.getNodeId();
            int b_decoder = decoder.getDecoderIndex();
            // 0x40 is sent when no port is given, i.e. the patch is removed
            byte b_input = 0x40;
            if (port != null) {
                // The cast keeps only the low 8 bits of the port id.
                b_input = (byte) port.getID();
            }
            dos.writeShort(s_device);
            dos.writeByte(b_decoder);
            dos.writeByte(b_input);
            // Logs the values as they were written, so the input may show as the remove marker or
            // as a truncated id.
            if (logger.isInfoEnabled()) {
                logger.info("Patch request: Device = " + s_device + " Decoder " + b_decoder + " input " + b_input);
            }

        }
    }
}
