package com.welvevia.zeus.common.model.panels.auxSend;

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

/**
 * The model responsible for working out the Aux send component details
 * and holding a list of them.
 */
public class AuxSendModel extends CountRefReceiver {
    
    /**
     * Holds the latest aux send status. Each message replaces the snapshot details and the one
     * entry per component.
     */
    private static final Logger        logger = Logger.getLogger(AuxSendModel.class);
    
    /** The maximum number of components to show on the control surface. */
    public static final int MAX_NUM_OF_COMPONENTS = 10;
    /** The event type fired when a snapshot from the surface is received. */
    public static EventType AUX_PANEL_SNAPSHOT = new DefaultEventType();
    /** The snapshot details for the auxSend panel. */
    private AuxSendSnapshotDetails snapshotDetails;

    /** The list of auxSend Components indexed by the component id. */
    private List auxCompDetailsMap = new ArrayList();

    
    /**
     * Constructor for the auxSendModel.
     * @param msgHandler  the baseMessageHandler for this model.
     */
    public AuxSendModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }
    
    /**
     * Implementaion of the abstract method from CountRefReceiver.
     * This processes the auxSend status message and fires a change if required.
     * @param msg the message to process.
     */
    @Override
    public void processQueueMsg(IncomingMsg msg) {
        if (msg.getEventType().equals(Apollo.AUX_SEND_STATUS)) {
            try {
                WelveviaDataInput dataInputStream = msg.getInputStream();
                
                // Field order must match the status message layout exactly; every read advances
                // the stream, so reordering shifts all later fields.
                int path = dataInputStream.readShort();
                int leg = dataInputStream.readShort();
                int pcPanelCode = dataInputStream.readShort();
                int minPan = dataInputStream.readShort();   
                int maxPan = dataInputStream.readShort();
                int minLevel = dataInputStream.readShort(); 
                int maxLevel = dataInputStream.readShort();
                int levelScale = dataInputStream.readShort();
                // The stream gives min before max, but the constructor takes max before min, so
                // the arguments are swapped here on purpose.
                snapshotDetails = new AuxSendSnapshotDetails(path, leg, pcPanelCode, maxPan, minPan, maxLevel, minLevel, levelScale);
                
                int display = dataInputStream.readShort();
                // Bit n of the display word sets topLayer for component n. Only bits 0 to 9 are
                // looked at.
                BitSet displaySet = BitSetFactory.getBitSet(display);

                // Exactly MAX_NUM_OF_COMPONENTS blocks of seven shorts (14 bytes each, 140 in all)
                // are expected after the display word.
                for (int index = 0; index < MAX_NUM_OF_COMPONENTS; index++) {
                    Boolean displaySetVal = displaySet.get(index) ? Boolean.TRUE : Boolean.FALSE;
                    boolean topLayer = displaySetVal.booleanValue();
                    // Controls and sources are read unsigned (0 to 65535); levels and pan are
                    // signed (-32768 to 32767).
                    int control1 = dataInputStream.readUnsignedShort();
                    int control2 = dataInputStream.readUnsignedShort();
                    int source1 = dataInputStream.readUnsignedShort();
                    int source2 = dataInputStream.readUnsignedShort();
                    int level1 = dataInputStream.readShort();
                    int level2 = dataInputStream.readShort();
                    int pan = dataInputStream.readShort();      
                    
                    AuxSendCompDetails auxCompDetails = new AuxSendCompDetails(index, topLayer, control1, control2, source1, source2, level1, level2, pan);
                    // Replaces the existing entry for this index, or appends it if none exists yet,
                    // so the list holds at most one entry per component.
                    if (index < auxCompDetailsMap.size()) {
                        auxCompDetailsMap.set(index, auxCompDetails);
                    } else {
                        auxCompDetailsMap.add(index, auxCompDetails);
                    }
                }
                
                // Fired only after all components are read; a read failure skips the event but
                // leaves snapshotDetails and any components already added.
                fireEventChanged(AUX_PANEL_SNAPSHOT);         
            } catch (Exception ex) {
                logger.fatal("Error processing a auxSend message", ex);
            }
            
        }
    }

    
    /**
     * @see com.welvevia.zeus.common.model.CountRefReceiver#sendSnapShot()
     */
    @Override
    public void sendSnapShot() {
        // Re-fires the last snapshot so new listeners can read the current state without waiting
        // for a message.
        fireEventChanged(AUX_PANEL_SNAPSHOT);

    }

    /**
     * @see com.welvevia.zeus.common.model.CountRefReceiver#registerListeners()
     */
    @Override
    protected void registerListeners() {
        startReceiving(Apollo.AUX_SEND_STATUS);
        
    }

    /**
     * @see com.welvevia.zeus.common.model.CountRefReceiver#unregisterListeners()
     */
    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.AUX_SEND_STATUS);
        
    }
    
    /**
     * This method should return the AuxSendCompDetails for the component id requested.
     * @param componentId the id of the component where the details will be drawn from.
     * @return AuxSendCompDetails for the component.
     */
    public AuxSendCompDetails getAuxComponentDetails(int componentId) {
        // Throws IndexOutOfBoundsException if no status message has been processed yet.
        return (AuxSendCompDetails)auxCompDetailsMap.get(componentId); 
    }
    
    /**
     * return the snapshot details for the auxSend Model.
     * @return the snapshot details for the auxSend Model.
     */
    public AuxSendSnapshotDetails getSnapshotDetails() {
        return snapshotDetails;
    }

    /**
     * The current path for auxSend.
     * @return the current path for auxSend.
     */
    public int getCurrentPathNum() {
        // Throws NullPointerException until the first status message sets snapshotDetails.
        return snapshotDetails.getPath();
    }
}
