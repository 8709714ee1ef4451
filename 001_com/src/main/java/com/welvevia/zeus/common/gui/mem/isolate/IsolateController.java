/*
 * Turns presses on the isolate buttons into isolate updates for the path on the fader picked in
 * the fader panel. It learns the chosen fader from the panel's ISOLATE events, resolves the A- or
 * B-layer path through the console's fader model, and sends the model either a new bit set or, for
 * apply-to-all, the path's current one. Button highlights are changed only by the view when the
 * model reports ISOLATE_UPDATE.
 */
package com.welvevia.zeus.common.gui.mem.isolate;

import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.system.DeskConstants;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Isolate;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.fader.FaderButton;
import com.welvevia.zeus.common.gui.fader.IsolateFaderPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.mem.isolate.IsolateModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IsolateController implements ActionListener{

    public static final int ISOL_ALL_SET = 0x000F_7FFF;
    /**
     * Has every bit of ISOL_ALL_SET plus one more; used instead of it when the path allows
     * down-mix.
     */
    public static final int ISOL_ALL_INCLUDE_D_MIX = 0x000F_FFFF;
    public static final int ISOL_ALL_CLR = 0x0000_0000;

    private IsolateModel isolateModel;
    /**
     * Null until the fader panel reports a first ISOLATE event; every path lookup needs it.
     */
    private FaderButton selectedFaderButton = null;

    private EventListener faderListener = new EventListener(){
        public void eventGenerated(EventType event, Object closure, Object source) {
            if(event == IsolateFaderPanel.ISOLATE){
                selectedFaderButton = (FaderButton)closure;
            }
        }
    };

    public IsolateController(IsolateFaderPanel faderPanel, IsolateModel isolateModel){
        faderPanel.addListener(faderListener);
        this.isolateModel = isolateModel;
    }

    /**
     * The layer comes from the selected fader button while the fader comes from the argument, so a
     * button must have been selected first.
     */
    public Path getPath(int faderNumber) {
        Path path;
        if(selectedFaderButton.getLayer() == FaderButton.ALAYER){
            path = ConsoleState.getConsoleState().getFaderModel().getFader(faderNumber).getPathA();
        } else {
            path = ConsoleState.getConsoleState().getFaderModel().getFader(faderNumber).getPathB();
        }

        return path;
    }

    public void actionPerformed(ActionEvent event) {
        if(event.getSource() instanceof WelveviaButton) {
            WelveviaButton isolateButton = (WelveviaButton) event.getSource();
            if (selectedFaderButton != null) {
                int faderNumber = selectedFaderButton.getButtonID();
                Path path = getPath(faderNumber);

                if(path == null) {
                    return;
                }
                int pathNumber = path.getPathNumber();

                // path must be valid
                if ((pathNumber >= 0) && (pathNumber != DeskConstants.NO_PATH)) {
                    Isolate isolate = path.getIsolate();

                    int newFuncs = 0;
                    int buttonID = isolateButton.getButtonID();
                    // ID 0 is isolate-all and acts on the current state: when all are isolated it
                    // sends ISOL_ALL_CLR, otherwise it sets all, adding the extra down-mix bit
                    // only where the model allows it.
                    if (buttonID == 0) {
                        if (isolate.isAll()) {
                            newFuncs = ISOL_ALL_CLR;
                        } else if(isolateModel.downMixAllowed(path)){
                            newFuncs = ISOL_ALL_INCLUDE_D_MIX;
                        } else {
                            newFuncs = ISOL_ALL_SET;
                        }
                    } else {
                        // Any other ID is handed to the path's Isolate, which returns the bit set
                        // to send.
                        newFuncs = isolate.getUpdatedBitSet(buttonID);
                    }
                    isolateModel.sendIsolateUpdate(faderNumber, pathNumber, newFuncs);
                }
            }
        }
    }

    /**
     * Sends the selected path's current function bits through sendApplyToAll; does nothing with no
     * selection, a null path or an invalid path number.
     */
    public void applyToAll(){
        if (selectedFaderButton != null) {
            int faderNumber = selectedFaderButton.getButtonID();
            Path path = getPath(faderNumber);

            if(path == null) {
                return;
            }

            int pathNumber = path.getPathNumber();

            // path must be valid
            if ((pathNumber >= 0) && (pathNumber != DeskConstants.NO_PATH)) {
                Isolate isolate = path.getIsolate();

                int funcs = isolate.getCurrentFuncs();

                isolateModel.sendApplyToAll(funcs);
            }
        }
    }
}
