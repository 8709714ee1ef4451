/*
 * EQ model for the channel view: it receives Apollo.EQ_CHAN messages while its listeners are
 * registered and stops when they are unregistered.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.model.BaseMsgHandler;

/**
 * Model for EQ data received from the desk
 */

public class EqChanModel extends EqModel {

    public EqChanModel(BaseMsgHandler messageHandler) {
        super(messageHandler);

    }

    @Override
    protected void registerListeners() {
        startReceiving(Apollo.EQ_CHAN);
    }

    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.EQ_CHAN);
    }

    @Override
    int getMsgType() {
        return 7;
    }

}
