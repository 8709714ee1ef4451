package com.welvevia.zeus.zeta.model.opt;

import com.welvevia.zeus.common.model.opt.relay.RelaysFunctionData;

import java.util.List;

/**
 * Relay function data for the Zeta100.
 */
public class Zeta100RelayFunctionData extends RelaysFunctionData {

    public Zeta100RelayFunctionData() {
        super();
    }

    /**
     * returns the relay functions for the Zeta100, as given by the base class
     * @return the relay functions
     */
    @Override
    public List getRelayFunctions() {
        // The base class list is returned as is.
        return super.getRelayFunctions();
    }
}
