/*
 * Isolate view variant that, on each activation, removes the filters button and relabels eq from
 * the isolate resources.
 */
package com.welvevia.zeus.zeta.gui.mem;

import com.welvevia.zeus.common.gui.mem.isolate.IsolateView;

public class ZetaIsolateView extends IsolateView {

    public void activate() {
        super.activate();
        initZeta();
    }

    private void initZeta() {
        buttonPanel.remove(filters);
        eq.setText(isolateRes.getString("ZetaEq"));
    }
}
