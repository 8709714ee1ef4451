/*
 * Protocol 11 packet that locks or unlocks one item. The body is three bytes: an option code from
 * 0 to 10, a number, and 1 to lock or 0 to unlock. Callers pick the option from the eleven public
 * constants.
 */
package com.welvevia.hermes;

import java.io.DataOutput;
import java.io.IOException;

public class LockPacket extends OutgoingPacket
{

    public static final LockOption LOCK_RELAY = new LockOption(0); 
    public static final LockOption LOCK_OPTO = new LockOption(1); 
    public static final LockOption LOCK_TX_REH = new LockOption(2); 
    public static final LockOption LOCK_MON_IP = new LockOption(3); 
    public static final LockOption LOCK_MON = new LockOption(4); 
    public static final LockOption LOCK_SYNC = new LockOption(5);     
    public static final LockOption LOCK_IN_LIST_VIEW = new LockOption(6); 
    public static final LockOption LOCK_OUT_LIST_VIEW = new LockOption(7);  
    public static final LockOption LOCK_INS_LIST_VIEW = new LockOption(8); 
    public static final LockOption LOCK_KEY_LIST_VIEW = new LockOption(9);
    public static final LockOption LOCK_LEVELS = new LockOption(10);

    private static final int LOCK = 1;
    private static final int UNLOCK = 0;

    private boolean lock;
    private int num;
    private LockOption option;
    
       
    public LockPacket(LockOption option, int num, boolean lock)    
    {
        this.num = num;
        this.lock = lock;
        this.option = option;
    }

    public int getProtocolID()
    {
        return 11;
    }

    public void siphonData(DataOutput dos) throws IOException
    {
       
        // A null option throws here; getDataPacket catches the exception, logs it and returns just
        // the header and ID bytes.
        dos.writeByte(option.getOption()); // option to lock
        // Only the low 8 bits are sent, so num must be below 256 to arrive unchanged.
        dos.writeByte(num); // port num
        if(lock)    
        {
            dos.writeByte(LOCK);  // lock
        }
        else
        {
            dos.writeByte(UNLOCK);  // unlock
        }
    }
    /**
     * Private, so code outside LockPacket cannot name this type or make new options; only the
     * constants above can be passed in.
     */
    private static class LockOption
    {
        private int option;
        public LockOption(int option)
        {
        this.option = option;
        }
        public int getOption()
        {
            return option;
        }
    }

}
