/*
 * Builds the Alpha 100 TxReh function list. It starts from the shared functions, then adds fixed
 * talkback, tone and dimming entries and two runs of eight group entries, and finally sorts the
 * whole list. Collections.sort needs every element to be comparable with the others, so anything
 * added here must be an OptTxRehFunction like the rest.
 */
package com.welvevia.zeus.alpha.model.opt;

import com.welvevia.zeus.common.model.opt.txreh.OptTxRehFunction;
import com.welvevia.zeus.common.model.opt.txreh.TxRehOptions;

import java.util.Collections;
import java.util.List;

public class Alpha100TxRehOptions extends TxRehOptions {

    public List getTxRehFunctions() {
        List funcs = super.getTxRehFunctions();
        addTxFuncs(funcs);
        addGrpFuncs(funcs);
        addGrp2Funcs(funcs);
        // Sorting runs after all additions, so the returned order follows OptTxRehFunction's
        // natural ordering rather than the order of insertion.
        Collections.sort(funcs);

        return funcs;

    }


    /**
     * Uses the fixed ids 12 to 14, 17 to 18, 23 to 24, 60 to 62 and 65 to 66. The three boolean
     * flags pass straight to OptTxRehFunction.
     */
    private void addTxFuncs(List list) {
        list.add(new OptTxRehFunction(12, "Ext. 6 TB inhibit", false, false, false));
        list.add(new OptTxRehFunction(13, "Ext. 7 TB inhibit", false, false, false));
        list.add(new OptTxRehFunction(14, "Ext. 8 TB inhibit", false, false, false));

        list.add(new OptTxRehFunction(17, "Main 3 TB inhibit", true, false, false));
        list.add(new OptTxRehFunction(18, "Main 4 TB inhibit", true, false, false));

        list.add(new OptTxRehFunction(23, "Main 3 tone inhibit", true, false, false));
        list.add(new OptTxRehFunction(24, "Main 4 tone inhibit", true, false, false));

        list.add(new OptTxRehFunction(60, "Ext. 6 TB dims CR LS", true, true, true));
        list.add(new OptTxRehFunction(61, "Ext. 7 TB dims CR LS", true, true, true));
        list.add(new OptTxRehFunction(62, "Ext. 8 TB dims CR LS", true, true, true));

        list.add(new OptTxRehFunction(65, "Main 3 TB dims CR LS", true, true, true));
        list.add(new OptTxRehFunction(66, "Main 4 TB dims CR LS", true, true, true));
    }

    private void addGrpFuncs(List list) {
        // Ids run consecutively from 91, so group 1 gets 91 and group 8 gets 98.
        int id = 91;
        for (int i = 1; i <= 8; ++i) {
            list.add(new OptTxRehFunction(id++, "Group " + i + " TB inhibit", true, false, false));
        }
    }

    private void addGrp2Funcs(List list) {
        // Ids run consecutively from 119, so groups 1 to 8 get 119 to 126.
        int id = 119;
        for (int i = 1; i <= 8; ++i) {
            list.add(new OptTxRehFunction(id++, "Group " + i + " TB dims CR LS", true, true, true));
        }
    }
}
