/*
 * Keeps an ordered list of direct-input entries: mains first, then eight groups, then aux pairs,
 * one mix-minus, then AFL and PFL. The list index is the key used by every lookup and event.
 * Incoming DIRECT_IP messages are split by memory subtype: subtype 63 carries isolate state and
 * the other handled subtypes carry source routing. Each maps a wire id onto a list index and a
 * leg, then fires DIRECTIP_UPDATED only when the entry reports a change. Width changes from the
 * busses model release ports on legs that go away, and outgoing connect, disconnect and isolate
 * requests are built from an entry's core and panel ids and sent through the Communicator.
 */
package com.welvevia.zeus.common.model.io.direct;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.APFLDirectInput;
import com.welvevia.zeus.common.data.AuxDirectInput;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.DirectInput;
import com.welvevia.zeus.common.data.GroupDirectInput;
import com.welvevia.zeus.common.data.MainDirectInput;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.MixMinusDirectInput;
import com.welvevia.zeus.common.data.busses.MainData;
import com.welvevia.zeus.common.model.BaseModel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.GrabInputsModel;
import com.welvevia.zeus.common.model.io.GrabOutputsModel;
import com.welvevia.zeus.common.model.io.IsolatePacket;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the model for direct inputs, which take signals directly from the io rack.
 */
public class DirectInputModel extends BaseModel {
    private static final Logger logger = Logger.getLogger(DirectInputModel.class);

    /**
     * Closure is an Object[] of two Integers, list index then leg, as built in processIsolate and
     * processUpdate.
     */
    public static final EventType DIRECTIP_UPDATED = new DefaultEventType();
    /**
     * Fired with no closure after a main or group entry has changed its number of legs.
     */
    public static final EventType WIDTH_UPDATED = new DefaultEventType();

    /**
     * Guards start() so that only the first registerListeners call starts the model; later
     * re-registrations just resubscribe.
     */
    private boolean init = false;
    /**
     * Order is fixed by init and every index calculation depends on it: mains at 0..numMains-1,
     * groups next, auxes next, then mix-minus, AFL and PFL.
     */
    private List directInputs = new ArrayList();

    private int numMains;
    private int numAuxes;
    private int numGroups;
    /**
     * Cached list positions; PFL is not stored separately and always sits at aflPos + 1.
     */
    private int mixMinusPos;
    private int aflPos;

    private final GrabOutputsModel grabOutputModel;
    private final GrabInputsModel grabInputModel;

    /**
     * MAINS_UPDATED carries a MainData as closure; GROUP_UPDATED carries the group index boxed as
     * an Integer.
     */
    private EventListener bussesListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == BussesModel.MAINS_UPDATED) {
                mainsUpdated((MainData) closure);
            } else if (event == BussesModel.GROUP_UPDATED) {
                groupsUpdated(((Integer) closure).intValue());
            }
        }
    };


    /**
     * The list is built here, so the main and aux counts are read once and stay fixed for the life
     * of the model.
     */
    public DirectInputModel(GrabInputsModel grabInputModel, GrabOutputsModel grabOutputModel) {
        super("DirectInputModel");
        this.grabInputModel = grabInputModel;
        this.grabOutputModel = grabOutputModel;
        init();
    }


    /**
     * Sets up the mains buss aux groups and directinputs complex etc
     */
    private void init() {
        BussesModel.getBussesModel().addListener(bussesListener);
        numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        for (int main = 0; main < numMains; main++) {
            DirectInput directInput = new MainDirectInput(main);
            directInputs.add(directInput);
        }
        // Group count is fixed at eight rather than read from the audio system; with 4 mains the
        // groups occupy indices 4 to 11.
        numGroups = 8;
        for (int group = 0; group < numGroups; group++) {
            DirectInput directInput = new GroupDirectInput(group);
            directInputs.add(directInput);
        }

        numAuxes = AudioSystem.getAudioSystem().getNumberOfAuxPairs();
        for (int aux = 0; aux < numAuxes; aux++) {
            DirectInput directInput = new AuxDirectInput(aux);
            directInputs.add(directInput);
        }
        // Equals numMains + numGroups + numAuxes, e.g. 4 + 8 + 6 = 18, the same offset
        // processUpdate computes for subtype 59.
        mixMinusPos = directInputs.size();
        MixMinusDirectInput directInput = new MixMinusDirectInput();
        directInputs.add(directInput);

        // AFL follows mix-minus, e.g. at 19, and PFL is appended at 20.
        aflPos = directInputs.size();
        APFLDirectInput afl = new APFLDirectInput(0, "AFL");
        directInputs.add(afl);

        APFLDirectInput pfl = new APFLDirectInput(1, "PFL");
        directInputs.add(pfl);
    }


    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        try {
            // The isolate subtype is tested before the event type, so subtype 63 is treated as an
            // isolate whatever its event type.
            if (msg.getMemorySubType() == 63) {
                processIsolate(msg);
            } else if (msg.getEventType().equals(Apollo.DIRECT_IP)) {
                processUpdate(msg);
            }
        } catch (IOException ex) {
            // A read failure is only logged; no state changes and no event is fired for that
            // message.
            logger.fatal("processing a " + "Direct Input state", ex);
        }
    }


    /**
     * The payload is one unsigned byte isolate id followed by a boolean; the id ranges are tested
     * from highest to lowest so each branch only sees ids below the previous bound.
     */
    private void processIsolate(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        int isolateId = inputStream.readUnsignedByte();
        boolean isolated = inputStream.readBoolean();
        int listNum = -1;
        int leg = -1;
        if (logger.isInfoEnabled()) {
            logger.info("received " + isolateId + "" + "  set to " + isolated);
        }
        // Ids from 103 up are PFL legs and 97 to 102 are AFL legs, e.g. 105 gives PFL leg 2.
        if (isolateId >= 103) {
            //+1 for pfl
            listNum = aflPos + 1;
            leg = isolateId - 103;

        } else if (isolateId >= 97) {
            listNum = aflPos;
            leg = isolateId - 97;

        } else if (isolateId == 96) {
            listNum = mixMinusPos;
            leg = 0;
        } else if (isolateId >= 76) {
            // Aux left legs start at 76; an offset past numAuxes is a right leg shifted by 10.
            // With 4 auxes, id 88 gives offset 12, so aux 2, leg 1.
            int auxId =
                    isolateId - 76;
            if (auxId >= numAuxes) {
                auxId -= 10;
                leg = 1;
            } else {
                leg = 0;
            }
            listNum = auxId + numGroups + numMains;

        } else if (isolateId >= 28) {
            int groupIndex =
                    isolateId - 28;
            // Example: id 40 gives group index 12, so group 2 at list position numMains + 2, leg
            // 0.
            listNum = groupIndex / 6 + numMains;  //6 groups per section
            leg = groupIndex % 6;
        } else { //its a main
            // Example: id 15 gives main 2 and leg 15 - 14 = 1.
            listNum = isolateId / 7; // 7 is the offset of the AVIC id
            leg = isolateId - (7 * listNum);

        }

        // Ids that fall past the end of the list, such as an aux offset beyond the pair count, are
        // dropped here.
        if (listNum != -1 && leg != -1 && listNum < getNumberDirectInputs()) {
            DirectInput di = getDirectInput(listNum);

            // setIsolated returns whether the state changed, so repeated identical messages fire
            // no event.
            if (di.setIsolated(isolated, leg)) {
                Object[] closure = new Object[2];
                closure[0] = new Integer(listNum);
                closure[1] = new Integer(leg);
                fireEventChanged(DIRECTIP_UPDATED, closure);
            }
        }
    }


    /**
     * The payload is four unsigned shorts: wire leg, node, local source number and network source
     * number.
     */
    private void processUpdate(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        int leg = inputStream.readUnsignedShort();
        int node = inputStream.readUnsignedShort();
        int sourceNum = inputStream.readUnsignedShort();
        int netSourceNum = inputStream.readUnsignedShort();
        if (logger.isInfoEnabled()) {
            logger.info("rxd leg: " + leg + " node " + node + " sourceNum " + sourceNum
                    + " netSourceNum " + netSourceNum);
        }

        // For a node other than the local desk or 256 the network source number is used as the
        // port id instead of the local one.
        if (node != AudioSystem.LOCAL_DESK_NODE.intValue()
                && node != 256) {
            sourceNum = netSourceNum;
        }

        PortKey sourceKey = new PortKey(sourceNum, new Integer(node));

        int listNum = -1;
        int actualLeg = -1;
        // Mains use seven legs each, e.g. wire leg 16 gives main 2, leg 2; a main past numMains
        // ends processing at once.
        if (msg.getMemorySubType() == 56) {
            listNum = leg / 7;
            actualLeg = leg - (listNum * 7);
            if (logger.isInfoEnabled()) {
                logger.info("received MAIN DI  leg: " + leg + " " + listNum + " leg: " + actualLeg + " source: " + sourceKey);
            }
            if (listNum >= numMains) {
                return;
            }
        } else if (msg.getMemorySubType() == 59) {
            // The wire leg is added to the mix-minus position, so leg 0 lands on the mix-minus
            // entry.
            listNum =
                    leg + numMains + numGroups + numAuxes; //mix minus is always offset after any existing di's.

            actualLeg = leg;


            if (logger.isInfoEnabled()) {
                logger.info("received MIX_MINUS_DI " + leg + " " + sourceNum + " " + listNum);
            }
        } else if (msg.getMemorySubType() == 58) {
            int auxLine = leg;
            // Left aux legs are 0..numAuxes-1 and right legs 10..10+numAuxes-1; with 4 auxes wire
            // leg 12 gives aux 2, leg 1, and anything else is ignored.
            if (leg < numAuxes || (leg >= 10 && leg < (10 + numAuxes))) {
                if (leg < 10) {
                    auxLine = leg;
                    actualLeg = 0;
                } else {
                    auxLine = leg - 10;
                    actualLeg = 1;
                }

                listNum = auxLine + numMains + numGroups;
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("received AUX_DI_STATE " + leg + " only have  " + (numAuxes * 2));
                }
                listNum = -1;
            }

            if (logger.isInfoEnabled()) {
                logger.info("received AUX_DI_STATE " + auxLine + " " + leg + " " + sourceNum + " " + listNum);
            }
        } else if (msg.getMemorySubType() == 57) {
            // Groups use six legs each, e.g. wire leg 14 gives group 2, leg 2.
            int group = leg / 6;
            if (group < numGroups) {
                listNum = group + (numMains);   //start from after mains
                actualLeg = leg - (group * 6);
            } else {
                listNum = -1;
                if (logger.isInfoEnabled()) {
                    logger.info("received GROUP_DI_STATE for " + group + " only have " + numGroups + " not processing");
                }
            }

            if (logger.isInfoEnabled()) {
                logger.info("received GROUP_DI_STATE group: " + group + " leg: " + leg + " listNum: " + listNum + "  actualLeg: " + actualLeg + " sourceNum: " + sourceKey);

            }
        } else if (msg.getMemorySubType() == 201) {
            // Subtype 201 addresses AFL and 202 addresses PFL, with the wire leg used unchanged.
            listNum = aflPos;
            actualLeg = leg;
        } else if (msg.getMemorySubType() == 202) {
            listNum = aflPos + 1;
            actualLeg = leg;
        }

        //needs to be able to set to NONE
        if (listNum > -1 && actualLeg > -1 && listNum < getNumberDirectInputs()) {
            DirectInput di = getDirectInput(listNum);


            PortKey origPort = di.getOutputPortKey(actualLeg);
            // Fires when the source differs, and also when both old and new are NO_PORT, so a
            // clear to NONE is still reported. The old port is passed to the ownership model
            // before being replaced.
            if ((origPort.equals(MiscValues.NO_PORT) && sourceKey.equals(MiscValues.NO_PORT)) || (!origPort.equals(sourceKey))) {
                ConsoleState.getConsoleState().getOwnershipModel().updateWillGrab(origPort, true);


                di.setPort(actualLeg, sourceKey);
                Object[] closure = new Object[2];
                closure[0] = new Integer(listNum);
                closure[1] = new Integer(actualLeg);
                fireEventChanged(DIRECTIP_UPDATED, closure);
            }
        }
    }


    /**
     * Each call subscribes to DIRECT_IP and activates the busses model; start() runs only on the
     * first call.
     */
    @Override
    protected void registerListeners() {
        if (!init) {
            init = true;
            start();
        }

        ApolloMgr.instance().addListener(this, Apollo.DIRECT_IP);
        BussesModel.getBussesModel().setActive(true);
    }


    /**
     * Undoes the subscription and busses activation but does not reset init, so a later register
     * does not call start() again.
     */
    @Override
    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.DIRECT_IP);
        BussesModel.getBussesModel().setActive(false);
    }


    /**
     * Get the number of direct inputs that are supported
     *
     * @return int - the number of direct inputs.
     */
    public int getNumberDirectInputs() {
        // Fixed after construction, since the list is only filled in init.
        return directInputs.size();
    }


    /**
     * Returns the {@link DirectInput} at the given position in the list
     */
    public DirectInput getDirectInput(int num) {
        // An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return (DirectInput) directInputs.get(num);
    }

    /**
     * Valid because mains occupy the front of the list, so the main number equals the list index.
     */
    private MainDirectInput getMain(int mainNum) {
        return (MainDirectInput) getDirectInput(mainNum);
    }


    /**
     * Groups start right after the mains, e.g. group 3 with 4 mains is at index 7.
     */
    private GroupDirectInput getGroup(int groupNum) {
        int realNum = groupNum + numMains;
        return (GroupDirectInput) getDirectInput(realNum);
    }


    /**
     * Legs being removed are disconnected before updateMainsWidth, while their ports can still be
     * read; widening sends nothing.
     */
    private void mainsUpdated(MainData mainWidth) {
        MainDirectInput main = getMain(mainWidth.getMainID());
        int oldWidth = main.getNumberOfLegs();
        int newWidth = mainWidth.getBussWidth().getNumLegs();

        if (oldWidth > newWidth) {
            for (int leg = newWidth; leg < oldWidth; leg++) {
                // Argument order here is leg then entry, which selects the overload taking a
                // DirectInput.
                sendDisconnect(leg, main);
            }
        }
        main.updateMainsWidth();
        fireEventChanged(WIDTH_UPDATED);
    }


    /**
     * Width is derived from the group's stereo flag. On any change, every existing leg's source
     * gives up its grab, but no disconnect packets are sent.
     */
    private void groupsUpdated(int group) {
        boolean isStereo = BussesModel.getBussesModel().getGroupData(group).isStereo();
        GroupDirectInput di = getGroup(group);
        int oldWidth = di.getNumberOfLegs();
        int newWidth;
        if (isStereo) {
            newWidth = BussWidth.STEREO.getNumLegs();
        } else {
            newWidth = BussWidth.MONO.getNumLegs();
        }

        if (oldWidth != newWidth) {
            for (int leg = 0; leg < oldWidth; leg++) {
                PortKey sourceKey = di.getOutputPortKey(leg);

                // Ports with the UNATTACH id or id 4000 have no input port to look up and are
                // skipped.
                if ((sourceKey.getId() != MiscValues.UNATTACH) && (sourceKey.getId() != 4000)) {
                    AssignableSetupEntity source = AudioSystem.getAudioSystem().getInputPort(sourceKey);
                    source.getOwner().setWillGrab(false);
                }
            }
        }

        di.updateWidth();
        fireEventChanged(WIDTH_UPDATED);
    }


    /**
     * The first argument is a list index, not a main number, so it can address any entry.
     */
    public void sendDisconnect(int main, int leg) {
        DirectInput di = getDirectInput(main);
        sendDisconnect(leg, di);
    }


    /**
     * Sends connect flag 1 for the leg's core id, addressed to the entry's panel id; a null entry,
     * a negative leg or an unattached leg sends nothing.
     */
    public void sendDisconnect(int leg, DirectInput di) {
        if ((di != null) && (leg >= 0)) {
            PortKey sourceKey = di.getOutputPortKey(leg);

            if ((sourceKey.getId() != MiscValues.UNATTACH) && (sourceKey.getId() != 4000)) {
                AssignableSetupEntity source = AudioSystem.getAudioSystem().getInputPort(sourceKey);
                source.getOwner().setWillGrab(false);
                DirectInputPacket packet =
                        new DirectInputPacket(di.getCoreId(leg), source, 1);
                packet.setProtocolID(di.getPanelId());
                Communicator.instance().sendPacket(packet);
            }
        }
    }


    /**
     * Resolves the port key to its input port and defers to the entity overload.
     */
    public void sendConnect(int main, int leg, PortKey srcPort) {
        sendConnect(main, leg,
                AudioSystem.getAudioSystem().getInputPort(srcPort));
    }


    /**
     * Sends connect flag 0 for the given source; if the leg already has a source, a disconnect is
     * sent first.
     */
    public void sendConnect(int main, int leg, AssignableSetupEntity ase) {
        DirectInput di = getDirectInput(main);
        if (di != null && (leg >= 0)) {
            int protocolID = di.getPanelId();
            int diLeg = di.getCoreId(leg);
            if (logger.isInfoEnabled()) {
                logger.info("connecting " + diLeg
                        + " port: " + ase + " for " + protocolID);
            }
            PortKey source = di.getOutputPortKey(leg);


            // Compared by reference with NO_PORT, not with equals.
            if (source != MiscValues.NO_PORT) {
                sendDisconnect(leg, di);
            }
            DirectInputPacket packet =
                    new DirectInputPacket(diLeg, ase, 0);
            packet.setProtocolID(protocolID);
            Communicator.instance().sendPacket(packet);
        }
    }

    /**
     * Requests the opposite of the leg's current isolate state, on protocol 46, using the entry's
     * isolate id for that leg.
     */
    public void sendIsolate(int diNum, int leg) {
        DirectInput di = getDirectInput(diNum);
        int isolateId = di.getIsolateId(leg);
        logger.warn(di + " sending " + isolateId);
        IsolatePacket packet = new IsolatePacket(isolateId, !di.isIsolated(leg));
        packet.setProtocolID(46);
        Communicator.instance().sendPacket(packet);
    }


    /**
     * Protocol id stays 0 unless setProtocolID is called; both senders set it to the entry's panel
     * id before sending.
     */
    private class DirectInputPacket extends OutgoingPacket {
        private AssignableSetupEntity source;
        private int connect;
        private int leg;
        private int protocolID;

        public DirectInputPacket(int leg, AssignableSetupEntity source, int connect) {

            this.source = source;
            this.leg = leg;
            this.connect = connect;
        }


        @Override
        public int getProtocolID() {
            return protocolID;
        }


        public void setProtocolID(int id) {
            protocolID = id;
        }


        @Override
        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(source.getID());
            dos.writeShort(leg);
            dos.writeShort(connect);
            dos.writeShort(source.getNode());
            dos.writeByte(source.getAssociation());
            dos.writeByte(((Port) source).getTypeValue());
            if (logger.isInfoEnabled()) {
                logger.info("sending " + source.getID()
                        + " " + leg
                        + " " + connect
                        + " " + source.getNode()
                        + " " + source.getAssociation());
            }
        }
    }
}
