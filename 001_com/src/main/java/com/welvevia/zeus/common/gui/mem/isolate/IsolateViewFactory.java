/*
 * Picks the isolate panel for the desk type: ZetaIsolateView on Zeta desks, else IsolateView,
 * newly built on each call.
 */
package com.welvevia.zeus.common.gui.mem.isolate;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.zeta.gui.mem.ZetaIsolateView;

public class IsolateViewFactory {

    public static final IsolateView getIsolateView (){
        if(DeskType.isZeta()){
            return new ZetaIsolateView();
        }else {
            return new IsolateView();
        }
    }
}
