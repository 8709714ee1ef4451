/*
 * Decodes the four-way aux output status message into a snapshot of level ranges, one detail entry
 * per output and two flag bit sets, then notifies listeners. registerListeners and
 * unregisterListeners start and stop delivery of that message type, processQueueMsg replaces the
 * stored state on each message and fires AUX_OUT_SNAPSHOT, and sendSnapShot refires it so
 * listeners re-read the current state. Until a first message is processed, getSnapshotDetails
 * returns null and getAuxComponentDetails finds an empty list.
 */
package com.welvevia.zeus.common.model.panels.auxoutput4way;

import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.CountRefReceiver;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.log4j.Logger;

public class AuxOutputModel extends CountRefReceiver {

    private static final Logger logger = Logger.getLogger(AuxOutputModel.class);

    private static final int MAX_AUX_OUTPUTS = 20;
    
    public static EventType AUX_OUT_SNAPSHOT = new DefaultEventType();


    private AuxOutputSnapshotDetails snapshotDetails;

    private List auxCompDetailsMap = new ArrayList();

    
    /**
     * Both flag sets start with no bits set, so the flag getters return false before any message;
     * each message replaces them wholesale.
     */
    private BitSet auxAflOneList = new BitSet(10);
    private BitSet auxAflElevenList = new BitSet(10);

    /**
     * Constructor for the aux output model.
     * @param msgHandler the messageHandler for this model.
     */
    public AuxOutputModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }

    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        if (msg.getEventType().equals(Apollo.AUX_OUTPUT_4WAY_STATUS)) {
            try {
                WelveviaDataInput dataInputStream = msg.getInputStream();


                int pcPanelCode = dataInputStream.readShort();
                int minLevel = dataInputStream.readShort();
                int maxLevel = dataInputStream.readShort();
                int levelScale = dataInputStream.readShort();
                // The stream gives the minimum before the maximum, but the constructor takes the
                // maximum first, so the arguments are passed in swapped order.
                snapshotDetails = new AuxOutputSnapshotDetails(pcPanelCode, maxLevel, minLevel, levelScale);
                // the display word is read but not used
                dataInputStream.readInt();



                // Each output takes three shorts, so the loop reads sixty shorts in all; the read
                // order must match the message layout, as every later read depends on the offset
                // this leaves.
                for (int index = 0; index < MAX_AUX_OUTPUTS; index++) {

                    int control = dataInputStream.readShort();
                    int auxOpLevel = dataInputStream.readShort();
                    int auxDirIpLevel = dataInputStream.readShort();



                    AuxOutputCompDetails auxCompDetails = new AuxOutputCompDetails(index, control, auxOpLevel, auxDirIpLevel);
                    // Replaces the entry at this index once it exists, so the list holds twenty
                    // entries; the newest entries sit at indexes 0 to 19.
                    if (index < auxCompDetailsMap.size()) {
                        auxCompDetailsMap.set(index, auxCompDetails);
                    } else {
                        auxCompDetailsMap.add(index, auxCompDetails);
                    }
                    if (logger.isInfoEnabled()){
                        logger.info("Process AuxOutput, aux number: " +  index + " control: " +  control + " auxOpLevel: " + auxOpLevel
                        + " auxDirIpLevel: " + auxDirIpLevel);
                    }
                }                

                // These two shorts follow all twenty outputs; getAuxAflOne(index) and
                // getAuxAflEleven(index) read bit index of the sets built from them.
                int auxAflOne = dataInputStream.readShort();
                auxAflOneList = BitSetFactory.getBitSet(auxAflOne);
                int auxAflEleven = dataInputStream.readShort();
                auxAflElevenList = BitSetFactory.getBitSet(auxAflEleven);
                
                
                // The event fires only after every field is read; if a read throws, the catch logs
                // it, no event fires, and entries already replaced in this pass sit beside older
                // ones.
                fireEventChanged(AUX_OUT_SNAPSHOT);
                if (logger.isInfoEnabled()){
                    logger.info("Process AuxOutputs range values");
                    logger.info("pcPanelCode: " + pcPanelCode);
                    logger.info("minLevel: " + minLevel);
                    logger.info("maxLevel: " + maxLevel);
                    logger.info("levelScale: " + levelScale);
                }
            } catch (Exception ex) {
                logger.fatal("Error processing a auxOutput message", ex);
            }
        }
    }
    
    public boolean getAuxAflOne(int index) {
        // BitSet.get returns false for an index beyond the set's highest set bit and throws for a
        // negative index.
        return auxAflOneList.get(index);
    }
    
    public boolean getAuxAflEleven(int index) {
        return auxAflElevenList.get(index);
    }



    public AuxOutputCompDetails getAuxComponentDetails(int componentId) {
        // The index is the output number, from 0 to 19, taken from the loop in processQueueMsg.
        return (AuxOutputCompDetails)auxCompDetailsMap.get(componentId);
    }



    public AuxOutputSnapshotDetails getSnapshotDetails() {
        return snapshotDetails;
    }

    
    /**
     * @see com.welvevia.zeus.common.model.CountRefReceiver#registerListeners()
     */
    @Override
    protected void registerListeners() {
        startReceiving(Apollo.AUX_OUTPUT_4WAY_STATUS);

    }

    /**
     * @see com.welvevia.zeus.common.model.CountRefReceiver#unregisterListeners()
     */
    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.AUX_OUTPUT_4WAY_STATUS);

    }
    
    
    /**
     * @see com.welvevia.zeus.common.model.CountRefReceiver#sendSnapShot()
     */
    @Override
    public void sendSnapShot() {
        // Reads nothing new; it resends the event so listeners fetch the state already held.
        fireEventChanged(AUX_OUT_SNAPSHOT);

    }



}
