/*
 * Turns a raw AWACS message ID into the matching AwacsMessage subclass, passing the cleared flag,
 * source, raised time and data straight to its constructor. The numeric case labels correspond to
 * the identifiers in AwacsData. The maker keeps no state, so one instance can serve any number of
 * calls.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;

public class AwacsMessageMaker {

    /**
     * Returns null only for ID 0; every other ID yields a message, because unknown IDs are wrapped
     * as Undefined rather than dropped.
     */
    public AwacsMessage getMessage(int mesID, boolean cleared, int sourceID, Calendar raisedTime, short[] data) {
        AwacsMessage message = null;

        switch ( mesID ) {
            // NO_ERROR carries nothing to report, so no message object is built and callers must
            // handle null.
            case 0:
                break;
            case 1:
                message = new SyncError(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 2:
                message = new PsuError(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 3:
                message = new CoreFail(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 4:
                message = new IOControlSwap(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 5:
                message = new DSPControlSwap(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 6:
                message = new BulkFail(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 7:
                message = new AnalogueFail(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 8:
                message = new DSPDspCardFail(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 9:
                message = new IODspCardFail(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 10:
                message = new DSPLinkDisconnect(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 11:
                message = new DSPDspCardSwap(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 12:
                message = new IODspCardSwap(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 13:
                message = new IsolateWarning(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 14:
                message = new ProcessorStart(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 15:
                message = new FrontEndStart(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 16:
                message = new SyncResetWarning(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 20:
                message = new AwacsResetMessage(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 21:
                message = new DspCardPos(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 22:
                message = new PartialMemoryWarning(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 23:
                message = new NetworkNodeFail(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 24:
                message = new HydraError(mesID, cleared, sourceID, raisedTime, data);
                break;
            case 25:
                message = new DspConfig(mesID, cleared, sourceID, raisedTime, data);
                break;

            // IDs 100 and 101 have no dedicated subclass, so GenericAwacs receives the description
            // text directly; only 101 also passes a category, INFO_MESSAGE, while 100 passes none.
            case 100:
                message = new GenericAwacs(mesID, cleared, sourceID, raisedTime, data, "No heartbeat from Core processor");
                break;
            case 101:
                message = new GenericAwacs(mesID, cleared, sourceID, raisedTime, data,
                        "PC could not create the network connection. Check Switch and restart the FrontEnd",
                        Category.INFO_MESSAGE);
                break;

            // Any ID not listed here, including 17 to 19 and negative values, becomes an Undefined
            // message that still carries the original ID, source and data.
            default:
                message = new Undefined(mesID, cleared, sourceID, raisedTime, data);
                break;
        }

        return message;
    }


}
