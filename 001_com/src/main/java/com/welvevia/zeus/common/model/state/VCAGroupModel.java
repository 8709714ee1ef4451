/*
 * Reads and sets the VCA group edit option. Reads come from the DeskStateModel held by
 * ConsoleState. Writes go to the desk as a protocol 0x0042 packet. setActive(true) registers a
 * listener that turns the desk model's VCA_GRP_EDIT event into VCA_GROUP_EDIT_UPDATE carrying the
 * same Boolean. Sending an option changes no local state, so listeners learn the new value only
 * when the desk model fires VCA_GRP_EDIT.
 */
package com.welvevia.zeus.common.model.state;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

import java.io.DataOutput;
import java.io.IOException;

public class VCAGroupModel extends EventNotifier {
    public static EventType VCA_GROUP_EDIT_UPDATE = new DefaultEventType();
    
    /**
     * These are the intended arguments for sendVCAGroupEditOption.
     */
    public static final int VCA_EDIT_ENABLE = 0x0001;
    public static final int VCA_EDIT_DISABLE = 0x0000;
    
    private EventListener deskStateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == DeskStateModel.VCA_GRP_EDIT) {
                vcaGroupUpdated((Boolean) closure);
            }
        }
    };
   
    public VCAGroupModel() {
        
    }
    
    public void setActive(boolean active) {
        if (active) {
            ConsoleState.getConsoleState().getDeskStateModel().addStateListener(deskStateListener);
        } else {
            ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(deskStateListener);
        }
        ConsoleState.getConsoleState().deskStateModelActivate(active);
    }


    /**
     * The packet is sent at once; getVCAGroupEditOption keeps returning the desk model's value
     * until that model updates.
     */
    public void sendVCAGroupEditOption(int vcaOption) {
        VCAGroupEditPacket vcoep = new VCAGroupEditPacket(vcaOption);
        Communicator.instance().sendPacket(vcoep);
    }

    
    public boolean getVCAGroupEditOption() {
        return ConsoleState.getConsoleState()
                .getDeskStateModel()
                .getVcaGroupEdit();
    }
    
    
    private void vcaGroupUpdated(Boolean enabled) {
        fireEventChanged(VCA_GROUP_EDIT_UPDATE,
                         enabled,
                         this);
    }
    
    /**
     * An outgoing packet with protocol id 0x0042 whose only payload is the option value.
     */
    private class VCAGroupEditPacket extends OutgoingPacket {
    
        private int enabled;
        
        public VCAGroupEditPacket(int enabled) {
            this.enabled = enabled;
        }
    
        @Override
        public int getProtocolID() {
            return 0x0042;
        }

        // written as a 16-bit value
        @Override
        public void siphonData(DataOutput dos) throws IOException {
            // writeShort keeps the low 16 bits, so VCA_EDIT_ENABLE goes out as 0x0001.
            dos.writeShort(enabled);
        }
        
    }
    
}
