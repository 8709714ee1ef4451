/*
 * Keeps the list of tx/reh option functions for the desk and updates their tx, reh and neither
 * flags from incoming option messages. registerListeners must run first, because it fills the list
 * through TxRehOptionsFactory and then starts receiving Apollo.RX_OPTION messages. Each message of
 * memory subtype 24 carries a function id and a status byte; the matching function is found by
 * binary search on id, its flags are set from the status bits, and FUNC_CHANGED is fired. Outgoing
 * status changes go out as a small packet, while the lock flags are kept only on the client side.
 */
package com.welvevia.zeus.common.model.opt.txreh;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * General model class for options.
 */

public class OptTxRehModel extends BaseMsgReceiver {
    /*
     * logging
     */
    private static final Logger logger = Logger.getLogger(OptTxRehModel.class.getName());
    /**
     * Fired with the function's list index as an Integer, not its id, so listeners can look it up
     * again with getFunction.
     */
    public static final EventType FUNC_CHANGED = new DefaultEventType();

    /**
     * Stays null until init runs; it holds functions sorted by ascending id, which the binary
     * search in processMsg relies on.
     */
    private List funcs;
    /**
     * Makes init run once, so later registerListeners calls keep the same list and its lock flags.
     */
    private boolean init = false;

    public OptTxRehModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }

    public void processQueueMsg(IncomingMsg msg) {
        // Messages of any other memory subtype are ignored.
        if (msg.getMemorySubType() == 24) {
            processMsg(msg);
        }
    }

    /**
     * The index is the position in the sorted list, not the function id.
     */
    public OptTxRehFunction getFunction(int index) {
        return (OptTxRehFunction) funcs.get(index);
    }


    public boolean isTxLocked(int index) {
        return getFunction(index).txLocked();
    }


    public boolean isNeitherLocked(int index) {
        return getFunction(index).neitherLocked();
    }


    public boolean isRehLocked(int index) {
        return getFunction(index).rehLocked();
    }

    public List getFuncs() {
        return funcs;
    }


    private void processMsg(final IncomingMsg msg) {
        WelveviaDataInput stream = msg.getInputStream();

        try {
            // The id is read as a short and then the status as one byte; this read order has to
            // match the message layout.
            int option = stream.readShort();
            int status = stream.readByte();

            if (logger.isInfoEnabled()) {
                logger.info("Option: " + option);
                logger.info("Status: " + status);
            }

            // Only the id counts in compareTo, so the label is just a placeholder for the search
            // key.
            OptTxRehFunction tempF = new OptTxRehFunction(option, "TempFunc");

            // A negative result means no function has this id; the message is then only logged.
            int index = Collections.binarySearch(funcs, tempF);

            if (index >= 0) {
                OptTxRehFunction txRehFunc = (OptTxRehFunction) funcs.get(index);

                // The status byte is decoded by bit, so 5 sets tx and neither and clears reh.
                txRehFunc.setStatus(status);

                fireEventChanged(FUNC_CHANGED, new Integer(index), this);
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("Tx/Reh Func " + tempF.getID() + " not found.");
                }
            }

        } catch (IOException ex) {
            logger.fatal("reading from a RX_TX_REH_OPTION msg ", ex);
        }
    }

    /**
     * The status uses the same bit layout as OptTxRehFunction.setStatus; the local function's
     * flags are not changed here.
     */
    public void sendOptions(OptTxRehFunction func, int status) {
        int option = func.getID();

        OptTxRehPacket outgoingPacket = new OptTxRehPacket(option, status);
        Communicator.instance().sendPacket(outgoingPacket);
    }


    private static class OptTxRehPacket extends OutgoingPacket {

        private int option;
        private int status;

        public OptTxRehPacket(int option, int status) {
            this.option = option;
            this.status = status;
        }


        public int getProtocolID() {
            // Protocol id 12 tells the receiver how to read the two bytes that follow.
            return 12;
        }

        /**
         * DataOutput.write(int) writes only the low eight bits, so the option id and the status
         * each go out as a single byte.
         */
        public void siphonData(DataOutput dos) throws IOException {
            dos.write(option);
            dos.write(status);
        }
    }


    /**
     * The rows are list indices; an event fires only for rows whose flag actually changes, so
     * setting the current value again fires nothing.
     */
    public void setNeitherLocked(int[] rows, boolean isLocked) {
        for (int index = 0; index < rows.length; index++) {
            final int row = rows[index];
            final OptTxRehFunction func = (OptTxRehFunction) funcs.get(row);

            if (func.neitherLocked() != isLocked) {
                func.setNeitherLocked(isLocked);
                fireEventChanged(FUNC_CHANGED, new Integer(row), this);
            }
        }
    }


    public void setRehLocked(int[] rows, boolean isLocked) {
        for (int index = 0; index < rows.length; index++) {
            final int row = rows[index];
            final OptTxRehFunction func = (OptTxRehFunction) funcs.get(row);

            if (func.rehLocked() != isLocked) {
                func.setRehLocked(isLocked);
                fireEventChanged(FUNC_CHANGED, new Integer(row), this);
            }
        }
    }


    public void setTxLocked(int[] rows, boolean isLocked) {
        for (int index = 0; index < rows.length; index++) {
            final int row = rows[index];
            final OptTxRehFunction func = (OptTxRehFunction) funcs.get(row);

            if (func.txLocked() != isLocked) {
                func.setTxLocked(isLocked);
                fireEventChanged(FUNC_CHANGED, new Integer(row), this);
            }
        }
    }


    /**
     * Initalises the list of functions, if not previously initalised.
     */
    private void init() {
        if (init) {
            return;
        }

        init = true;
        // The factory chooses the desk-specific list, which is already sorted by id.
        funcs = TxRehOptionsFactory.getTxRehFunctions();
    }


    protected void registerListeners() {
        // The list has to exist before messages start to arrive, or processMsg would search a null
        // list.
        init();
        startReceiving(Apollo.RX_OPTION);

    }


    protected void unregisterListeners() {
        // The function list and its lock flags are kept, so registering again reuses them.
        stopReceiving(Apollo.RX_OPTION);
    }
}
