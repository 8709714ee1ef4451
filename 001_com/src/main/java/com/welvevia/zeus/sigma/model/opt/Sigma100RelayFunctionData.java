/*
 * Relay function list that extends the inherited one with three fixed Sigma entries, each made of
 * a code and a display name.
 */
package com.welvevia.zeus.sigma.model.opt;

import com.welvevia.zeus.common.model.opt.relay.RelaysFunction;
import com.welvevia.zeus.common.model.opt.relay.RelaysFunctionData;

import java.util.List;

public class Sigma100RelayFunctionData extends RelaysFunctionData {

    @Override
    public List getRelayFunctions() {
        List functionMap = super.getRelayFunctions();
        // Each call appends all three entries to the list the superclass returns; the Integer and
        // String casts depend on each row of FIXED_RELAY_FUNCS holding code then name.
        for (int i = 0; i < FIXED_RELAY_FUNCS.length; i++) {
            RelaysFunction func = new RelaysFunction((Integer) FIXED_RELAY_FUNCS[i][0],
                    (String) FIXED_RELAY_FUNCS[i][1]);
            functionMap.add(func);
        }
        return functionMap;

    }

    private final Object[][] FIXED_RELAY_FUNCS = {
            {new Integer(32), "External TB 6"},
            {new Integer(37), "S1 fader open"},
            {new Integer(38), "S2 fader open"},
    };
}
