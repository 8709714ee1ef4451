package com.welvevia.zeus.common.model.autoFade;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.MiscUtils;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.autoFade.AutoFade;
import com.welvevia.zeus.common.data.autoFade.MemoryAutoFade;
import com.welvevia.zeus.common.data.autoFade.OptionsAutoFade;
import com.welvevia.zeus.common.gui.people.autoFade.AutoFadePathAssignPacket;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefModel;

import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Model holding the Auto Fade utilities and their options / memory state.
 */

public class AutoFadeModel extends CountRefModel {

    private static final Logger logger = Logger.getLogger(AutoFadeModel.class);
    private boolean init = false;
    /**
     * Slots 0 to MAX_AUTO_FADES-1 are filled once by init(), so an id below MAX_AUTO_FADES is also
     * a valid list index.
     */
    private List autoFadeList = new ArrayList();
    /**
     * Sets the size of autoFadeList and the upper bound on ids accepted from hardware; it is not
     * final, so changing it after init() would leave the list and the checks out of step.
     */
    public static int MAX_AUTO_FADES = 192;
    public static final EventType AUTO_FADE_UPDATED = new DefaultEventType();


    /**
     * Creates a new instance of AutoFadeModel
     */
    public AutoFadeModel() {
        super("Auto Fade Model");
        // start() is expected to reach registerListeners(), so the list is filled before any
        // status messages are handled.
        start();
    }

    /**
     * @inheritDoc
     */
    protected void registerListeners() {
        // init() runs before the listener is added, so no incoming message can index an empty
        // list.
        init();
        ApolloMgr.instance().addListener(this, Apollo.AUTO_FADE_STATUS);

    }

    /**
     * @inheritDoc
     */
    protected void processQueueMsg(IncomingMsg msg) {
        // 114: auto fade options, 116: auto fade memory
        if (msg.getMemorySubType() == 114) {
            try {
                WelveviaDataInput dataInputStream = msg.getInputStream();
                // Options body: an unsigned short id followed by an 8-byte label field.
                int id = dataInputStream.readUnsignedShort();
                byte[] userLabel = new byte[8];
                for (int j = 0; j < 8; j++) {
                    userLabel[j] = dataInputStream.readByte();
                }
                // Only the first 6 of the 8 label bytes are kept, decoded with the platform
                // default charset.
                String label = new String(userLabel, 0, 6);
                updateAutoFadeOptions(id, label);
            } catch (EOFException eofEx) {
                logger.error("Unexpected EOF error ", eofEx);
            } catch (IOException ioEx) {
                logger.error("Exception : ", ioEx);
            }

        } else if (msg.getMemorySubType() == 116) {
            try {
                WelveviaDataInput dataInputStream = msg.getInputStream();
                // Memory body: byte id, signed enabled byte, then unsigned shorts for path, fade
                // in and fade out; only an enabled byte of exactly 1 counts as enabled.
                int id = dataInputStream.readUnsignedByte();
                int enabledValue = dataInputStream.readByte();
                int pathNum = dataInputStream.readUnsignedShort();
                long fadeInTime = dataInputStream.readUnsignedShort();
                long fadeOutTime = dataInputStream.readUnsignedShort();
                boolean enabled = (enabledValue == 1);
                if (logger.isInfoEnabled()) {
                    logger.info("rxd id " + id + " path " + pathNum + " fadeIn " + fadeInTime + " fadeOut " + fadeOutTime + " enabled " + enabledValue);
                }
                updateAutoFadeMemory(id, pathNum, fadeInTime, fadeOutTime, enabled);
            } catch (EOFException eofEx) {
                logger.error("Unexpected EOF error ", eofEx);
            } catch (IOException ioEx) {
                logger.fatal("Exception : ", ioEx);
            }
        }
    }

    /**
     * Update options from hardware
     *
     * @param id    Utility ID( index in autoFadeList List
     * @param label User Label
     */
    public void updateAutoFadeOptions(int id, String label) {
        // A negative id is not rejected here, and get() would throw for it.
        if (id < MAX_AUTO_FADES) {
            AutoFade toUpdate = (AutoFade) autoFadeList.get(id);
            OptionsAutoFade optionsAutoFade = toUpdate.getAutoFadeOptionContext();
            optionsAutoFade.setLabel(label);
            fireEventChanged(AUTO_FADE_UPDATED);
        } else {
            logger.warn("Invalid Auto Fade ID " + id);
        }
    }

    /**
     * Update from Hardware
     *
     * @param id          Utility ID /Auto Fade ID
     * @param pathNum     Path Number
     * @param fadeInTime  Fade In of memory
     * @param fadeOutTime Fade Out of memory
     * @param enabled     enabled of Memory
     */
    public void updateAutoFadeMemory(int id, int pathNum,
                                     long fadeInTime, long fadeOutTime, boolean enabled) {

        if (id < MAX_AUTO_FADES) {
            AutoFade toUpdate = (AutoFade) autoFadeList.get(id);
            MemoryAutoFade memoryAutoFade = toUpdate.getAutoFadeMemoryContext();
            memoryAutoFade.setFadeInTime(fadeInTime);
            memoryAutoFade.setFadeOutTime(fadeOutTime);
            memoryAutoFade.setEnabled(enabled);
            // Looked up before the old path is cleared; if this returns null, the old patch is
            // still removed and the memory is left with no path.
            Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);

            Path oldPath = memoryAutoFade.getPath();
            // The old path is unpatched first, so when the new path is the same one it is patched
            // again straight after and stays set.
            if (oldPath != null) {
                ConsoleState.getConsoleState().
                        getPathModel().updateAutoFadePatchedToPath(null, oldPath.getPathNumber());
            }
            if (path != null) {
                ConsoleState.getConsoleState().getPathModel().
                        updateAutoFadePatchedToPath(toUpdate, pathNum);

            }
            // Stored after both patch updates, so getPath() returns the previous path until the
            // path model is up to date.
            memoryAutoFade.setPath(path);

            fireEventChanged(AUTO_FADE_UPDATED);
        } else {
            logger.warn("Invalid Auto Fade ID " + id);
        }
    }

    /**
     * Send Auto Fade  packet to Hardware
     *
     * @param id    Auto Fade Id
     * @param label User Label
     */
    public void setAutoFadeOptions(int id, String label) {

        if (logger.isInfoEnabled()) {
            logger.info("Auto Fade Number " + id + " User Label " + label);
        }
        // Sent without a range check on id; local state changes only when the hardware answers
        // with a status message.
        Communicator.instance().sendPacket(new AutoFadeOptionPacket(id, label));
    }

    /**
     * Assign Path to an Autofade utility
     *
     * @param path        Path to be assign
     * @param autoFade    Auto Fade Utility
     * @param fadeInTime  Fade In Yime
     * @param fadeOutTime Fade Out Time
     * @param enabled     enabled
     */
    public void setAutoFadeMemory(Path path, AutoFade autoFade,
                                  long fadeInTime, long fadeOutTime, boolean enabled) {

        if (logger.isInfoEnabled()) {
            // path and autoFade must not be null, because they are dereferenced here before
            // anything is sent.
            logger.info("Auto Fade Number " + autoFade.getID() +
                    " Path Number " + path.getPathNumber() + " Fade In Time " + fadeInTime +
                    " Fade Out Time " + fadeOutTime + " enabled " + enabled);
        }
        Communicator.instance().sendPacket(
                new AutoFadePathAssignPacket(path, autoFade, fadeInTime, fadeOutTime, enabled));
    }

    /**
     * Unregister
     */
    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.AUTO_FADE_STATUS);
    }

    private void init() {
        // Guard so the list is filled only once even if listeners are registered again after being
        // unregistered.
        if (init) {
            return;
        }
        init = true;
        for (int i = 0; i < MAX_AUTO_FADES; i++) {
            autoFadeList.add(i, new AutoFade(i));
        }
    }

    /**
     * List of Auto Fades
     *
     * @return List of Auto Fade Utitly objects
     */
    public List getAutoFade() {
        return autoFadeList;
    }

    /**
     * Get Auto Fadge Utility at ro w
     *
     * @param row Row in List
     * @return Auto Fade Utility
     */
    public AutoFade getAutoFadeAtRow(int row) {
        AutoFade autoFade = null;
        // A row at or past the list size gives null; a negative row is not checked and makes get()
        // throw.
        if (row < autoFadeList.size()) {
            autoFade = (AutoFade) autoFadeList.get(row);
        }
        return autoFade;
    }

    /**
     * @inheritDoc
     */
    public void sendSnapShot() {
        fireEventChanged(AUTO_FADE_UPDATED);
    }

    /**
     * Class to send the OptionDetails to Hardware
     */
    private class AutoFadeOptionPacket extends OutgoingPacket {
        private int id;
        private String label;

        /**
         * Constructor
         *
         * @param id    Utility ID
         * @param label User Label
         */
        public AutoFadeOptionPacket(int id, String label) {
            this.id = id;
            this.label = label;
        }

        /**
         * @inheritDoc
         */
        public int getProtocolID() {
            // Protocol id that this packet is sent under.
            return 65;
        }

        /**
         * @inheritDoc
         */
        public void siphonData(DataOutput dos) throws IOException {
            // Layout: a short id, the label padded by MiscUtils.padString to 7 characters, then a
            // 0 byte, giving 8 label bytes in the same size as the received field.
            dos.writeShort(id);
            String cLabel = MiscUtils.padString(label, 7);
            char[] labelChars = cLabel.toCharArray();
            for (int j = 0; j < labelChars.length; j++) {
                // writeByte keeps only the low 8 bits of each char, so characters above 0xFF are
                // cut down.
                dos.writeByte(labelChars[j]);
            }
            dos.write(0);
        }
    }

}
