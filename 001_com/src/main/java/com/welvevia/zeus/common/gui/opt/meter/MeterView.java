/*
 * Meter settings screen: a file-state strip runs across the top, and below it a card view with a
 * vertical button column switches between a meter layout card and a setup card. Both cards are
 * built only on the first activate. A flash file model set before then is stored and handed over
 * at build time, while one set later goes straight to the built cards. Activation switches the
 * shared MeterModel on and hooks the info panel's listener to it, and deactivation undoes both.
 */
package com.welvevia.zeus.common.gui.opt.meter;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.WelveviaView;
import com.welvevia.zeus.common.gui.file.FileStatePanel;
import com.welvevia.zeus.common.gui.opt.meter.layout.ConfigureMetersView;
import com.welvevia.zeus.common.gui.opt.meter.setup.SetupView;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class MeterView extends JPanel implements Activateable {
    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.meter.Res");
    public static final String CARDNAME = "meterCard";

    private MeterModel meterModel;

    private InnerMeterView innerMeterView = new InnerMeterView();
    private BorderLayout borderLayout1 = new BorderLayout();
    private FileStatePanel infoPanel;

    public MeterView(MeterModel meterModel) {
        this.meterModel = meterModel;
        // The info panel watches the same meter model, and its two captions come from the meter
        // Res bundle.
        infoPanel = new FileStatePanel(meterModel, res.getString("config_edited"), res.getString("Console_Config_Name"));
        jbInit();
    }

    private void jbInit() {
        this.setLayout(borderLayout1);
        this.add(innerMeterView, BorderLayout.CENTER);
        this.add(infoPanel, BorderLayout.NORTH);
    }

    /**
     * The inner view goes first so its cards exist before the model is marked active. The info
     * panel's listener added here is removed again in deactivate, which keeps the pair balanced
     * across switches.
     */
    public void activate() {
        innerMeterView.activate();
        meterModel.setActive(true);
        meterModel.addListener(infoPanel.getListener());
    }

    public void deactivate() {
        innerMeterView.deactivate();
        meterModel.setActive(false);
        meterModel.removeListener(infoPanel.getListener());
    }
    
    public void setFlashFileModel(FlashFileModel model){
    	innerMeterView.setFlashFileModel(model);
    }

    /**
     * Card view whose children are created lazily: init runs once, on the first activate, guarded
     * by the init flag.
     */
    private class InnerMeterView extends WelveviaView {
        private SetupView setupView;
        private ConfigureMetersView configMetersView;
        private boolean init = false;
        
        private FlashFileModel flashFileModel;

        public void activate() {
            super.activate();
            if (!init) {
                init = true;
                init();
            }
            configMetersView.activate();
            setupView.activate();
        }

        public void deactivate() {
            super.deactivate();
            configMetersView.deactivate();
            setupView.deactivate();
        }

        private void init() {
            setupView = new SetupView(meterModel);
            configMetersView = new ConfigureMetersView(meterModel);
            // flashFileModel is whatever was stored before the first activate and may still be
            // null here.
            setupView.setFlashFileModel(flashFileModel);
            configMetersView.setFlashFileModel(flashFileModel);
            addPanel(ConfigureMetersView.CARDNAME, configMetersView);
            // This card name matches the tftSetupCard key in Res, and the button panel gets that
            // bundle together with the card names.
            addPanel("tftSetupCard", setupView);
            buttonPanel.initButtonPanel(getCardNames(), true, ButtonPanel.VERTICAL, ButtonPanel.TOP, res);
            // The layout card starts out selected.
            buttonPanel.selectButton(ConfigureMetersView.CARDNAME);
            buttonPanel.setOpaque(true);
        }

        /**
         * buttonPanel and mainPanel are inherited from WelveviaView: the buttons sit on the east
         * edge and the card area fills the rest.
         */
        protected void initPanelLayout() {
            this.setLayout(new BorderLayout(0, 0));
            this.add("East", buttonPanel);
            this.add("Center", mainPanel);
        }
        
        /**
         * The model is stored for cards not built yet, and cards already built get it at once.
         */
        public void setFlashFileModel(FlashFileModel flashFileModel){
        	this.flashFileModel = flashFileModel;
        	if(setupView != null){
        		setupView.setFlashFileModel(flashFileModel);
        	}
        	if(configMetersView != null){
        		configMetersView.setFlashFileModel(flashFileModel);
        	}
        }
    }
}
