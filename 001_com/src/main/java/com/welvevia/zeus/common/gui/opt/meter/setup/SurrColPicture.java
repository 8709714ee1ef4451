/*
 * Specialises ColPicture so its bar colours follow the model's surround channel order. The
 * constructor subscribes to the model and rebuilds on CHAN_ORDER_CHANGED. rearrangeColours clears
 * the inherited barColours list and refills it with one MeterBarColours entry per surround-order
 * item, in the same order. It then lays the picture out again and repaints it.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.meter.ChanElement;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.util.List;

public class SurrColPicture extends ColPicture {
    private MeterModel meterModel;

    public SurrColPicture() {
        super();
    }

    public SurrColPicture(List barColours, MeterModel meterModel) {
        super(barColours);
        this.meterModel = meterModel;
        // The anonymous listener is never removed, so it stays registered for as long as the model
        // holds it.
        meterModel.addListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                if(event == MeterModel.CHAN_ORDER_CHANGED) {
                    rearrangeColours();
                }
            }
        });
        // Builds the list once at construction, so the colours match the current order before any
        // change event arrives.
        rearrangeColours();
    }

    /**
     * Called when surround order has been updated.
     */
    public void rearrangeColours() {
        barColours.clear();
        List surroundOrder = meterModel.getSurroundOrder();
        for (int i = 0; i < surroundOrder.size(); i++) {
            // Each order item is an Integer key, unboxed and mapped with getChanElement. For
            // example, an order of [2, 0, 1] fills barColours with the entries for elements 2, 0
            // and 1, in that sequence.
            int item = (Integer) surroundOrder.get(i);
            ChanElement chanElement = ChanElement.getChanElement(item);
            barColours.add(meterModel.getMeterColours().getMeterBarColours(chanElement));
        }
        this.revalidate();
        this.repaint();
    }
}
