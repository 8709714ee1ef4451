/*
 * Builds the meter setup card, which arranges brightness, bar colour, channel order, colour
 * picture, M/S and flash file panels around one MeterModel. The child panels are created in the
 * constructor but laid out only on the first activate call. Each activate registers modelListener
 * and deactivate removes it, so the two calls are meant to alternate. The FILE_LOADED,
 * RCVD_CORE_SETTINGS and SETUP_CHANGED events refresh every panel from the model. STATE_CHANGED
 * only recolours the bar picture.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.State;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.meter.MSTypes;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class SetupView extends JPanel {

    /**
     * The bundle is loaded once when the class initialises. A missing bundle throws
     * MissingResourceException and the class fails to load.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.meter.Res");

    public final static String CARDNAME = "tftSetupCard";
    private EventListener modelListener = new EventListener() {

        public void eventGenerated(EventType event, Object closure, Object source) {
            //redraw the channel order list to the new order
            if (event == MeterModel.FILE_LOADED || event == MeterModel.RCVD_CORE_SETTINGS || event == MeterModel.SETUP_CHANGED) {
                globalsUpdated();
            } else if (event == State.STATE_CHANGED) {
                updateBarColours();
            }
        }
    };
    /**
     * Becomes true on the first activate, so jbInit and its add calls run only once per view.
     */
    private boolean init = false;
    private GridBagLayout mainLayout = new GridBagLayout();
    private FlashFileView flashFileView = new FlashFileView();
    private ChanOrderPanel chanOrderPanel;
    /**
     * The field initialisers build no-argument panels. The constructor replaces colourPanel and
     * colPicturePanel with model-backed ones, so those first instances are never shown.
     */
    private MeterBarColourPanel colourPanel = new MeterBarColourPanel();
    private MeterModel meterModel;
    private BrightnessPanel brightnessPanel;
    private MSPanel msPanel;
    private JPanel bottomPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private ColPicturePanel colPicturePanel = new ColPicturePanel();

    /**
     * Creates the model-backed children only. Layout waits for activate.
     */
    public SetupView(MeterModel meterModel) {
        this.meterModel = meterModel;
        brightnessPanel = new BrightnessPanel(meterModel);
        chanOrderPanel = new ChanOrderPanel(meterModel);
        colourPanel = new MeterBarColourPanel(meterModel);
        colPicturePanel = new ColPicturePanel(meterModel);
        msPanel = new MSPanel(meterModel);
    }

    private void jbInit() {
        flashFileView.jbInit();
        this.setLayout(mainLayout);
        chanOrderPanel.setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());
        msPanel.setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());       
        bottomPanel.setLayout(gridBagLayout1);
        // The brightness panel spans both columns of row 0. Row 1 holds the colour panel, which
        // takes the spare width and height, and the channel order panel, which only stretches
        // vertically. The bottom panel spans row 2.
        this.add(brightnessPanel,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0),
                        0, 0));
        this.add(colourPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
        this.add(chanOrderPanel,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 0), 0, 0));
        this.add(bottomPanel,
                new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // In the bottom panel, colPicturePanel at column 0 takes the spare width (weightx 1.0),
        // msPanel sits at column 1, and flashFileView at column 2.
        bottomPanel.add(msPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        bottomPanel.add(flashFileView,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0),
                        0, 0));
        bottomPanel
                .add(colPicturePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

        // The M/S panel is laid out but hidden. Its selection is still kept in step with the model
        // here and in globalsUpdated.
        msPanel.setVisible(false);
        chanOrderPanel.setOrder(meterModel.getSurroundOrder());
        msPanel.setMSType(MSTypes.getDefault());
    }

    public void activate() {
        //used to lazy load
        if (!init) {
            init = true;
            jbInit();
            revalidate();
        }
        // The listener is added on every call, not only the first, and only deactivate removes it.
        meterModel.addListener(modelListener);
    }

    public void deactivate() {
        meterModel.removeListener(modelListener);
    }

    /**
     * Pulls fresh values from the model into each child panel. It then resets the parent frame's
     * cursor to the default.
     */
    private void globalsUpdated() {
        brightnessPanel.updateBrightnessValues();
        chanOrderPanel.setOrder(meterModel.getSurroundOrder());
        msPanel.setMSType(MSTypes.getDefault());
        colourPanel.updateValues();
        colPicturePanel.rearrangeBars();

        ParentFrameHolder.instance().setDefaultCursor();
    }

    public void setFlashFileModel(FlashFileModel model) {
        flashFileView.setFlashFileModel(model);
    }

    /**
     * Only the colour picture reacts to state changes. The colour selectors are not refreshed
     * here.
     */
    private void updateBarColours() {
        colPicturePanel.coloursChanged();
    }

}
