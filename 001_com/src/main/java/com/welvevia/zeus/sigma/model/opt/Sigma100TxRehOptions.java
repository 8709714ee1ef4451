/*
 * TX/rehearsal option list that adds eight Sigma-specific functions to the inherited list and
 * returns the combined list sorted.
 */
package com.welvevia.zeus.sigma.model.opt;

import com.welvevia.zeus.common.model.opt.txreh.OptTxRehFunction;
import com.welvevia.zeus.common.model.opt.txreh.TxRehOptions;

import java.util.Collections;
import java.util.List;

public class Sigma100TxRehOptions extends TxRehOptions {

    @Override
    public List getTxRehFunctions() {
        List funcs = super.getTxRehFunctions();
        addTxFuncs(funcs);
        // The sort uses the natural ordering of OptTxRehFunction, so where the added entries land
        // depends on its compareTo and not on insertion order.
        Collections.sort(funcs);
        return funcs;
    }

    private void addTxFuncs(List list) {
        // Only Ext. 6 TB inhibit passes false for all three flags; every dims CR LS entry passes
        // true for all three.
        list.add(new OptTxRehFunction(0x0c, "Ext. 6 TB inhibit", false, false, false));
        list.add(new OptTxRehFunction(0x3c, "Ext. 6 TB dims CR LS", true, true, true));

        list.add(new OptTxRehFunction(0x11, "S1 TB inhibit", true, false, false));
        list.add(new OptTxRehFunction(0x12, "S2 TB inhibit", true, false, false));
        list.add(new OptTxRehFunction(0x17, "S1 tone inhibit", true, false, false));
        list.add(new OptTxRehFunction(0x18, "S2 tone inhibit", true, false, false));

        list.add(new OptTxRehFunction(0x41, "S1 TB dims CR LS", true, true, true));
        list.add(new OptTxRehFunction(0x42, "S2 TB dims CR LS", true, true, true));
    }
}
