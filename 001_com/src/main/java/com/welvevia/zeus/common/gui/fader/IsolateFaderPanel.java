/*
 * Fader panel for picking a path to isolate: it marks each fader layer button with its path's
 * isolate state and reports the chosen button to listeners. The constructor seeds every path's
 * current isolate flag through updateIsolate, which is also the entry point for later isolate
 * changes. Pressing a button keeps a single selection and fires an ISOLATE event; releasing and
 * fader selection do nothing here.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.PathModel;

public class IsolateFaderPanel extends FaderPanel {
    public static final EventType ISOLATE = new DefaultEventType();

    private EventNotifier eventNotifier = new EventNotifier();

    /**
     * The one button currently shown as selected; null until the first press.
     */
    private FaderButton selectedButton;

    public IsolateFaderPanel() {
        super();
        setSelectionLabel("Select path to isolate");
        initIsolates();
    }

    private void initIsolates() {
        PathModel pm = ConsoleState.getConsoleState().getPathModel();
        Path[] paths = pm.getPaths();
        Path path;
        for (int i = 0; i < paths.length; i++) {
            path = paths[i];
            updateIsolate(path, path.getIsolate().isIsolated());
        }
    }

    public void addListener(EventListener l) {
         eventNotifier.addListener(l);
    }

    public void removeListener(EventListener l) {
         eventNotifier.removeListener(l);
    }

    public void buttonPress(FaderButton b) {
        // Deselect the previous choice first so only one button stays highlighted.
        if (selectedButton != null) {
            selectedButton.setSelected(false);
        }
        selectedButton = b;
        selectedButton.setSelected(true);

        eventNotifier.fireEventChanged( ISOLATE, selectedButton, this);

    }

    public void buttonRelease(FaderButton b) {
    }

    public void updateIsolate(Path path, boolean value){
        // Paths with no fader have no button to mark, so they are skipped.
        if(path.getFader() == null){
            return;
        }
        int pathNo = path.getPathNumber();
        int faderNo = path.getFader().getFaderNumber();
        // -1 marks a layer with no path; the button of such a layer is cleared of isolate straight
        // away below.
        int pathA = -1;
        int pathB = -1;

        Fader fader = ConsoleState.getConsoleState().getFaderModel().getFader(faderNo);
        FaderButton fb;
        if(fader.getPathA() != null){
            pathA = fader.getPathA().getPathNumber();
        }
        else{
            fb = this.faderBank.getFaderButton(faderNo, FaderButton.ALAYER);
            if(fb != null){
                fb.setIsolated(false);
            }

        }
        if(fader.getPathB() != null){
            pathB = fader.getPathB().getPathNumber();
        }
        else{
            fb = this.faderBank.getFaderButton(faderNo,FaderButton.BLAYER);
            if(fb != null){
                fb.setIsolated(false);
            }
        }
        FaderButton toSet = null;

        // Only the layer holding this path gets the new value; e.g. for path 7 on a fader with A=5
        // and B=7, pathA does not match, pathB does, and the B-layer button is updated.
        if(pathA == pathNo){
            toSet = faderBank.getFaderButton(faderNo, FaderButton.ALAYER);
        }
        else if(pathB == pathNo){
            toSet =faderBank.getFaderButton(faderNo, FaderButton.BLAYER);
        }
        if(toSet != null){
            toSet.setIsolated(value);
            faderBank.getFaderButton(faderNo, FaderButton.ALAYER).repaint();
            faderBank.getFaderButton(faderNo, FaderButton.BLAYER).repaint();
        }
    }

    protected void selectFader(Fader f, FaderButton aButton, FaderButton bButton) {
    }

    /**
     * A fader without paths has nothing to isolate, so the clicked button is cleared and redrawn.
     */
    protected void processNoPathFader(Fader fader, FaderButton clickedButton) {
        clickedButton.setIsolated(false);
        clickedButton.repaint();

    }
}
