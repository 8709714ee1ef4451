/*
 * Returns the base class's TxReh function list sorted into natural order; Collections.sort
 * reorders that returned list in place.
 */
package com.welvevia.zeus.zeta.model.opt;

import com.welvevia.zeus.common.model.opt.txreh.TxRehOptions;

import java.util.Collections;
import java.util.List;

public class Zeta100TxRehOptions extends TxRehOptions{


    public Zeta100TxRehOptions() {
        super();
    }
    @Override
    public List getTxRehFunctions(){

        List funcs = super.getTxRehFunctions();
        Collections.sort(funcs);
        return funcs;
   }
}
