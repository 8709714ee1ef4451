/*
 * Chooses the relay function table for the current desk type, Sigma, then Zeta, with Alpha as the
 * fallback when neither matches, and returns its list wrapped read-only, so callers cannot add or
 * remove functions.
 */
package com.welvevia.zeus.common.model.opt.relay;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.alpha.model.opt.Alpha100RelayFunctionData;
import com.welvevia.zeus.sigma.model.opt.Sigma100RelayFunctionData;
import com.welvevia.zeus.zeta.model.opt.Zeta100RelayFunctionData;

import java.util.Collections;
import java.util.List;

public class RelayFunctionsFactory {

    public static List getRelayFunctions() {
        RelaysFunctionData data;

        if (DeskType.isSigma()) {
            data = new Sigma100RelayFunctionData();
        }
        else if (DeskType.isZeta()) {
            data = new Zeta100RelayFunctionData();
        }
        else {
            data = new Alpha100RelayFunctionData();
        }

        return Collections.unmodifiableList(data.getRelayFunctions());
    }
}
