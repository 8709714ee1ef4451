/*
 * Passes resize events from the scroll pane to the held ChannelInputsView by calling its
 * jScrollPane1_componentResized method.
 */
package com.welvevia.zeus.common.gui.io.inputs.channel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ChannelInputsView_jScrollPane1_componentAdapter extends ComponentAdapter {
    ChannelInputsView adaptee;

    ChannelInputsView_jScrollPane1_componentAdapter(ChannelInputsView adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        adaptee.jScrollPane1_componentResized(e);
    }
}
