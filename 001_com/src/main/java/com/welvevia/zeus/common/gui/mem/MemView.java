/*
 * Memory screen view holding three cards, isolate, setup and partial memory, which are added once
 * on first activation before a button panel is created.
 */
package com.welvevia.zeus.common.gui.mem;

import com.welvevia.gui.WelveviaView;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.mem.isolate.IsolateView;
import com.welvevia.zeus.common.gui.mem.isolate.IsolateViewFactory;
import com.welvevia.zeus.common.gui.mem.partial.PartialMemoryView;
import com.welvevia.zeus.common.gui.mem.setup.SetupView;

public class MemView extends WelveviaView{
    public static String CARDNAME = "memCard";
    private IsolateView isolate;
    private SetupView setupView = new SetupView();
    private PartialMemoryView partialMemoryView = new PartialMemoryView();
    
    
    /**
     * Set on the first initLayout call so that later activations do not add the cards a second
     * time.
     */
    private boolean init = false;

    /** Lays out the view on first use, then activates it.
     */
    public void activate(){
        initLayout();
        super.activate();
    }

    /** Provides the memory model's status message notifier.
     * @return EventNotifier
     */
    public EventNotifier getMemoryNotifier() {
        // Works before the first activation, because setupView is built when the view is.
        return setupView.getMemoryModel().getStatusMsgNotifier();
    }

    /** Initialise layout
     */
    protected void initLayout(){
        if (init) {
            return;
        }

        init = true;

        // The factory chooses the isolate panel for the desk type.
        isolate = IsolateViewFactory.getIsolateView();
        addPanel("isolateCard", isolate);
        addPanel(SetupView.CARDNAME, setupView);
        addPanel(PartialMemoryView.CARDNAME, partialMemoryView);

        createButtonPanel();
    }
 }
