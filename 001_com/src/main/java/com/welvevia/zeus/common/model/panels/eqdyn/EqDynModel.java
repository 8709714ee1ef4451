package com.welvevia.zeus.common.model.panels.eqdyn;

import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.model.BaseMsgHandler;

public class EqDynModel extends EqModel {

    /**
     * The is the default constructor.
     *
     * @param baseMsgHandler the abstract message handler
     */
    public EqDynModel(BaseMsgHandler baseMsgHandler) {
        super(baseMsgHandler);
    }

    /**
     * All subclasses need to register there listeners in this method.
     */
    @Override
    protected void registerListeners() {
        // Registration and unregistration must name the same source so counted listeners stay
        // balanced.
        startReceiving(Apollo.EQ_DYN);
    }

    /**
     * All subclasses must unregister there listeners here.
     */
    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.EQ_DYN);
    }


    @Override
    int getMsgType() {
        // Sub-type 200 is also the value processQueueMsg tests to store a message as dyn data
        // rather than eq data, so both must change together.
        return 200;
    }

}

/* EOF */
