/*
 * Base panel for routing views: subclasses apply a Routing and clear their selection buttons, and
 * they share three fixed button numbers.
 */
package com.welvevia.zeus.common.gui.panels.routing;

import com.welvevia.zeus.common.data.Routing;

import javax.swing.JPanel;

public abstract class AbstractRoutingPanel extends JPanel
{
    protected static final int PRE_FADER_BTN_NUM = 64;
    protected static final int MONO_BTN_NUM = 61;
    protected static final int PRE_EQ_BTN_NUM = 63;

    public abstract void updateRouting(Routing routing);

    public abstract void clearSelBtns();
}
