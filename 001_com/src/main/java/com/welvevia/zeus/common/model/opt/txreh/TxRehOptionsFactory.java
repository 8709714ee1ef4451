/*
 * Returns the tx/reh function list for the detected desk type by creating the matching
 * TxRehOptions subclass. A new instance and a new list are built on every call.
 */
package com.welvevia.zeus.common.model.opt.txreh;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.alpha.model.opt.Alpha100TxRehOptions;
import com.welvevia.zeus.sigma.model.opt.Sigma100TxRehOptions;
import com.welvevia.zeus.zeta.model.opt.Zeta100TxRehOptions;

import java.util.List;

public class TxRehOptionsFactory {

    public static List getTxRehFunctions() {
        List funcs;
        // Sigma is checked before Zeta, and any other desk type falls back to the Alpha options.
        if (DeskType.isSigma()) {
            Sigma100TxRehOptions txRehOpts = new Sigma100TxRehOptions();
            funcs = txRehOpts.getTxRehFunctions();
        } else if (DeskType.isZeta()) {
            Zeta100TxRehOptions txRehOpts = new Zeta100TxRehOptions();
            funcs = txRehOpts.getTxRehFunctions();
        } else {
            Alpha100TxRehOptions txRehOpts = new Alpha100TxRehOptions();
            funcs = txRehOpts.getTxRehFunctions();
        }
        return funcs;
    }
}
