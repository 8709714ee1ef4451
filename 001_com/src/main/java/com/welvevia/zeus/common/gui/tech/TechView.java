/*
 * Tech area of the console: a card view that collects the mode panel with message, info, rack,
 * list, model and offline-editor panels behind one button panel. Panels are created on the first
 * activate call; later calls do nothing. Debug file viewers are added only when the frontend ini
 * enables debug, or later when the tech-mode model reports FE_DEBUG. In that case the button panel
 * is cleared and rebuilt so their buttons appear.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.WelveviaView;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.ini.FrontEndIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.util.usermode.TechModeModel;
import com.welvevia.zeus.common.model.ConsoleState;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Central point for viewing information about the console hardware and software.
 */
public class TechView extends WelveviaView {

    private static final Logger logger = Logger.getLogger(TechView.class);

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");
    /**
     * Card name comes from the resource bundle, so it is read once when the class loads.
     */
    public static final String CARDNAME = res.getString("techCard");
    private MessagesView messagesView;
    private InfoView infoView;
    private RacksView racksView;
    private ListsView listsView;
    private ModelsView modelsView;
    private OptFileView memOptFileView;
    private MemFileView stateMemoryView;
    /**
     * Created with the view rather than in activate, so setTechButton can reach it before the
     * first activation.
     */
    private TechModeView modeView = new TechModeView();
    private MaintenanceView maintenanceView;
    private OfflineEditorView oeView;
    /**
     * Set on the first activate so later calls skip building the panels again.
     */
    private boolean init = false;

    private EventListener techModeListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if(type == TechModeModel.MODE_CHANGED) {
                techModeChanged((TechMode)closure);
            }
        }
    };

    /**
     * Order matters: the mode panel is added first and all panels are added before
     * createButtonPanel. The model listener is registered last, so a mode change cannot rebuild
     * buttons for a half-built view.
     */
    public void activate() {
        if(!init) {
            init = true;
            messagesView = new MessagesView();
            infoView = new InfoView();
            racksView = new RacksView();
            listsView = new ListsView();
            modelsView = new ModelsView();
            oeView = new OfflineEditorView();

            addPanel(TechModeView.CARDNAME, modeView);

            addPanel("messagesCard", messagesView);
            addPanel("infoCard", infoView);
            addPanel("racksCard", racksView);
            addPanel("listsCard", listsView);
            addPanel("modelsCard", modelsView);

            // The offline editor panel is always created but only added when the audio system
            // enables the offline editor.
            if(AudioSystem.getAudioSystem().isOfflineEditorEnabled()) {
                addPanel("offlineEditorCard", oeView);
            }
    
            // A failure reading the ini is logged and skipped, so activation still finishes
            // without the debug viewers.
            try {
                if(FrontEndIni.instance().isDebugEnabled()) {
                    addFileViewers();
                }
            } catch (Exception ex) {
                logger.error("Could not read frontend.ini", ex);
            }
    
            createButtonPanel();
            ConsoleState.getConsoleState().getTechModeModel().addListener(techModeListener);
        }
    }

    public void deactivate() {
    }

    public void setTechButton(WelveviaButton techButton) {
        modeView.setTechButton(techButton);
    }

    private void addFileViewers() {
        memOptFileView = new OptFileView();
        stateMemoryView = new MemFileView();
        maintenanceView = new MaintenanceView();

        addPanel("optFileCard", memOptFileView);
        addPanel("stateMemoryCard", stateMemoryView);
        addPanel("maintenanceCard", maintenanceView);
    }

    /**
     * Adds the debug viewers at most once: the presence of the optFileCard button shows whether
     * they were added already. This covers viewers added at activation from the ini. The button
     * panel is then cleared and rebuilt so it includes the new cards.
     */
    private void techModeChanged(TechMode mode) {
        if(mode == TechMode.FE_DEBUG && !buttonPanel.hasButton("optFileCard")) {
            addFileViewers();
            buttonPanel.removeAllButtons();
            createButtonPanel();
        }
    }
}
