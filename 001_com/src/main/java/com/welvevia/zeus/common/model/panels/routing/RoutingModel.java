/*
 * Keeps the console's routing view in step with incoming routing messages and sends routing
 * requests back. processQueueMsg reads one message, remembers its path number and leg, pushes each
 * field into that path's Routing object and fires ROUTING_CHANGED when anything differed;
 * sendSnapShot replays the last state to listeners. The getters resolve the fader being worked on:
 * getCorrectPath picks the master path for a spill fader, getLegIndex picks leg 10 for surround
 * paths or the spill leg, and the pan and level getters read from those. Two private packets carry
 * the outbound snapshot request and the bulk routing change.
 */
package com.welvevia.zeus.common.model.panels.routing;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.Routing;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefReceiver;
import com.welvevia.zeus.common.model.CurrentDeskAndPcFdrPathModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class RoutingModel extends CountRefReceiver {
    private static final Logger logger = Logger.getLogger(RoutingModel.class);
    public static final EventType ROUTING_CHANGED = new DefaultEventType();
    public static final EventType ROUTING_NO_PATH = new DefaultEventType();
    /**
     * Starts at -1, a value an unsigned short never has, so the first message always counts as a
     * path change.
     */
    private int pathNum = -1;
    private int leg;
    
    private BussesModel busesModel = BussesModel.getBussesModel();    
    
    public RoutingModel(BaseMsgHandler handler){
        super(handler);
    }
    
    public void processQueueMsg(IncomingMsg msg){
        // Only memory subtype 4 is decoded; other subtypes are ignored.
        if (msg.getMemorySubType() == 4) {
            try {
                WelveviaDataInput inputStream = msg.getInputStream();        
                // Fields are read in wire order: path and leg as unsigned shorts, then mains,
                // groups and three track words, two single bytes, pan and track level as signed
                // shorts, a four-byte aux word, the dynamic link byte and the mm buss byte.
                // Changing the order of these reads would misalign every later field.
                boolean change = pathUpdate(inputStream.readUnsignedShort());
                // 0xFFFF marks no path: listeners are told and the rest of the message is not
                // read, so leg keeps its previous value.
                if (pathNum == 0xFFFF) {
                    fireEventChanged(ROUTING_NO_PATH);
                    return;
                }
                leg = inputStream.readUnsignedShort();
                Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
                if (path != null) {
                    Routing routing = path.getRouting(leg);
                    // Each update call sits left of || so it always runs even after change is
                    // already true; reversed, short-circuiting would skip the later updates.
                    change = routing.updateMains(inputStream.readUnsignedShort()) || change;
                    change = routing.updateGroups(inputStream.readUnsignedShort()) || change;
                    change =
                        routing.updateTracks(inputStream.readUnsignedShort(), inputStream.readUnsignedShort(),
                            inputStream.readUnsignedShort()) || change;
                    change = routing.updateChannelToTrack(inputStream.readUnsignedByte()) || change;
                    change = routing.updateTrackSource(inputStream.readUnsignedByte()) || change;
                    change = routing.updatePanLevel(inputStream.readShort()) || change;
                    change = routing.updateTrackLevel(inputStream.readShort()) || change;
                    int auxInt = inputStream.readInt();
                    change = routing.updateAuxValue(auxInt) || change;
                    int dyn = inputStream.readUnsignedByte();
                    change = routing.changeInDynLinks(dyn) || change;
                    int mmBuss = inputStream.readUnsignedByte();
                    change = routing.mmBussUpdate(mmBuss) || change;
                    if (logger.isInfoEnabled()) {
                        logger.info(pathNum + " leg " + leg + " received: " + routing);
                    }
                    if (change) {
                        // Listeners receive the path and the leg, boxed as Integer, with this
                        // model as source.
                        fireEventChanged(ROUTING_CHANGED, new Object[] { path, new Integer(leg) }, this);
                    }
                } else {
                    //log no path.
                    if (logger.isInfoEnabled()){
                        logger.info("no path for " + pathNum);
                    }                    
                }
           } catch (IOException ex) {
               // Updates applied before the failed read stay in place and no event is fired for
               // them.
               logger.fatal("processing a routing message" , ex);
           }
        }    
    }
    
    /**
     * Stores the new path number and reports whether it differs from the previous one, so a path
     * switch alone counts as a change even if the routing itself matches.
     */
    private boolean pathUpdate(int newPathVal) {
        boolean pathChanged = false;

        if (pathNum != newPathVal) {
            pathChanged = true;
        }
        
        pathNum = newPathVal;
        return pathChanged;
    }
    
    /**
     * Bus model activity and routing reception are toggled together here and in registerListeners.
     */
    public void unregisterListeners(){
        busesModel.setActive(false);
        stopReceiving(Apollo.ROUTING);    
    }

    public void registerListeners(){
        busesModel.setActive(true);
        startReceiving(Apollo.ROUTING);    
    }
    
    /**
     * Replays the last received state without a new message: the no-path event for 0xFFFF,
     * otherwise ROUTING_CHANGED for the stored path and leg if that path is known.
     */
    public void sendSnapShot() {
        if (pathNum == 0xFFFF) {
            fireEventChanged(ROUTING_NO_PATH);
        } else {
            Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
            if (path != null) {
                fireEventChanged(ROUTING_CHANGED, new Object[] { path, new Integer(leg) }, this);
            }
        }        
    }
    
    public void askForAllPathRouting(){
        // Sends a request with protocol ID 83 whose body is the single short 1.
        Communicator.instance().sendPacket(new RoutingSnapshot());        
    }
    
    /**
     * Both getters need a non-null path; the current-value versions below check that and fall back
     * to 0.
     */
    public int getPanVal(int leg, Path path){
        Routing routing = path.getRouting(leg);
        return routing.getPanLevel();
    }
    
    public int getLevelVal(int leg, Path path){
        Routing routing = path.getRouting(leg);
        return routing.getTrackLevel();        
    }
    
    public int getCurrentPanVal(){
        int panVal = 0;
        int leg = getLegIndex();
        Path path = getCorrectPath();
        if (path != null){
            panVal = getPanVal(leg,path);
        }
        return panVal;        
    }
    
    public int getCurrentLevelVal(){
        int level = 0;
        int leg = getLegIndex();
        Path path = getCorrectPath();
        if (path != null){
            level = getLevelVal(leg, path);
        }
        return level;
    }
    
    public void sendBulkRouting(int pathNum, int leg, RoutingBulkData data, int status){
        Communicator.instance().sendPacket(new RoutingBulkPacket(pathNum, leg, data, status));
    }

    /**
     * For a spill fader the routing belongs to the master path, otherwise to the current path.
     */
    public Path getCorrectPath() {
        Path path = null;
        CurrentDeskAndPcFdrPathModel curModel =
            ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel();
        if (curModel.isCurFaderASpill()) {
            path = curModel.getMasterPath();
        } else {
            path = curModel.getCurPath();
        }
        return path;        
    }
    
    /**
     * Returns 10 for a surround channel or a surround group master, the spill leg when the fader
     * is a spill, else 0; the surround test uses the current path, not getCorrectPath.
     */
    public int getLegIndex() {
        int legVal = 0;
        Path curPath =
            ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getCurPath();       
        if ((curPath instanceof SurroundChannel) || groupSurrMaster()) {
            legVal = 10;
        } else if (ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().isCurFaderASpill()) {
            legVal = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getCurSpillLeg();
        }
        return legVal;
    }
    
    public boolean groupSurrMaster() {
        boolean isSurrGroup = false;        
        boolean master = false;
        CurrentDeskAndPcFdrPathModel cModel =
            ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel();
        Path path = cModel.getCurPath();
        if (path instanceof Group) {
            Group group = (Group)path;
            isSurrGroup = BussesModel.getBussesModel().isGroupSurround(group);
            }
         // A spill of a surround group is not the master, so that case gives false.
         if (isSurrGroup && !cModel.isCurFaderASpill()) {
            master = true;
        }
        return master;
    }
   
    private static final class RoutingSnapshot extends OutgoingPacket {
        public RoutingSnapshot(){            
        }
        
        public int getProtocolID(){
            return 83;
        }
        
        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(1);            
        }
    }
    
    private static final class RoutingBulkPacket extends OutgoingPacket{
        private int pathNum;
        private int leg;
        private RoutingBulkData data;
        private int status;
        
        public RoutingBulkPacket(int pathNum, int leg, RoutingBulkData data, int status){
            this.pathNum = pathNum;
            this.leg = leg;
            this.data = data;
            this.status = status;
        }
        
        public int getProtocolID(){
            return 18;
        }
        /**
         * Layout: path, leg, then mains, groups and the three track sets as shorts, the aux set as
         * a four-byte int, dynamic links as a short, mm buss as 0 or 1 in one byte and finally the
         * status byte. writeShort keeps only the low 16 bits of each value.
         */
        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(this.pathNum);
            dos.writeShort(this.leg);
            dos.writeShort(BitSetFactory.convertBitSet(data.getMainSet()));
            dos.writeShort(BitSetFactory.convertBitSet(data.getGroupSet()));
            dos.writeShort(BitSetFactory.convertBitSet(data.getFirstTrackSet()));
            dos.writeShort(BitSetFactory.convertBitSet(data.getSecondTrackSet()));
            dos.writeShort(BitSetFactory.convertBitSet(data.getThirdSet()));
            dos.writeInt(BitSetFactory.convertBitSet(data.getAuxSet()));
            dos.writeShort(BitSetFactory.convertBitSet(data.getDynLinkSet()));
            int mmBussVal = data.getMMBuss() ? 1 : 0;
            dos.writeByte(mmBussVal);
            dos.writeByte(this.status);
            if (logger.isInfoEnabled()){
                logger.info("sending " + toString());
            }
    }
        public String toString() {
            return new ToStringBuilder(this)
            .append("pathNum ", this.pathNum)
            .append("leg ", this.leg)
            .append("Data " + this.data.toString())
            .append("status " + this.status)
            .toString();
        }

 
}
}
