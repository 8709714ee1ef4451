/*
 * Assembles the monitor, talkback and external-input options view: a column of mutually exclusive
 * view buttons on the east and a swappable centre area. The models are built from the message
 * handler in the constructor, but the child panels, the layout and the ExtMonController are
 * created lazily on the first activate. Selecting talkback, monitor inputs or external inputs puts
 * that panel into the patch area of the fixed grid, beside the input list, patch buttons and flash
 * file view. Selecting a monitor layout view replaces the whole grid with that panel. Which
 * monitor layout panels exist depends on the console's monitor type, read from AudioSystem.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.LSMonPanel;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.SelAssMonPanel;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.SelMonPanel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.moniptb.ExternalInputMeterModel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.TalkbackModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MonIPTBView extends JPanel
        implements Activateable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    /**
     * Public card name, so a container using a card layout can register and show this view.
     */
    public static final String CARDNAME = "externalMonitorCard";
    /**
     * These strings identify the view buttons; the listener and changeMainPanel match them back to
     * decide which panel to show.
     */
    private static final String SEL_PANEL_VIEW = "selPanelView";
    private static final String LS_PANEL_VIEW = "lsPanelView";
    private static final String ASS_MON_PANEL = "assignablePanelView";

    private static final String TB_BUTTON_VIEW = "tbButtonView";
    private static final String MON_IP_BUTTON_VIEW = "monIPButtonView";
    private static final String EX_IN_BUTTON_VIEW = "IPButtonView";

    private JPanel viewsButtonPanel = new JPanel();

    private MutexButtonPanel viewSelectionButtons = new MutexButtonPanel();
    private JPanel extTBPanel = new JPanel();
    private JPanel mainPanel = new JPanel();
    private FlashFileView flashFileView = new FlashFileView();
    private JPanel rhsPanel = new JPanel();
    private JPanel patchToPanel = new JPanel();
    private MonitorInputPanel monitorInputPanel = new MonitorInputPanel();
    private PatchPanel patchButtonPanel = new PatchPanel();
    /**
     * Null until init; depending on the console's monitor type only the assignable panel or only
     * the LS and selection pair is created.
     */
    private LSMonPanel lsViewPanel;
    private SelMonPanel selViewPanel;
    private SelAssMonPanel assMonViewPanel;
    private TalkBackPanel tbPanel;
    private ExternalMonitorsPanel extMonPanel;
    private ExternalInputsPanel exInPanel = null;

    private MonitorModel monitorModel;
    private TalkbackModel tbModel;
    private ExternalInputMeterModel extMeterModel;
    private ExtMonController controller;
    /**
     * Held so init can pass it to the monitor layout panels; it is only picked up if
     * setFlashFileModel is called before the first activate.
     */
    private FlashFileModel flashFileModel;

    private boolean init = false;
    /**
     * The event parameter is the selected button's name. The three patch-area views also tell the
     * controller which of external monitors or external inputs is showing; any other name is a
     * monitor layout view.
     */
    private EventListener viewButtonListener =
            new EventListener() {
                public void eventGenerated(EventType type, Object param, Object target) {
                    if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                        String buttonName = (String) param;

                        if (buttonName.equals(TB_BUTTON_VIEW)) { // tb
                            changePanel(tbPanel);
                            controller.setExtMonSelected(false);
                            controller.setExInSelected(false);
                        } else if (buttonName.equals(MON_IP_BUTTON_VIEW)) { // mon ip
                            changePanel(extMonPanel);
                            controller.setExtMonSelected(true);
                            controller.setExInSelected(false);
                        } else if (buttonName.equals(EX_IN_BUTTON_VIEW)) { // ex inputs
                            changePanel(exInPanel);
                            controller.setExtMonSelected(false);
                            controller.setExInSelected(true);
                        } else {
                            changeMainPanel(buttonName);
                        }
                    }
                }
            };

    /**
     * Delegates to the main constructor with a handler built from the name "opt".
     */
    private MonIPTBView() {
        this(new BaseMsgHandler("opt"));
    }

    public MonIPTBView(BaseMsgHandler msgHandler) {
        monitorModel = new MonitorModel(msgHandler);
        tbModel = new TalkbackModel(msgHandler);
        extMeterModel = new ExternalInputMeterModel(msgHandler);
    }

    /**
     * The order matters: the panels and their models must exist before jbInit lays them out, the
     * controller takes those panels in its constructor, and the view buttons come last because
     * their listener calls the controller.
     */
    private void init() {
        if (init) {
            return;
        }

        init = true;

        // 76 selects the assignable monitor layout
        if (AudioSystem.getAudioSystem().getConsoleInfo().getSelMonitorType()
                == 76) {
            assMonViewPanel = new SelAssMonPanel(monitorModel);
            assMonViewPanel.setFlashFileModel(flashFileModel);
        } else {
            selViewPanel = new SelMonPanel(monitorModel);
            lsViewPanel = new LSMonPanel(monitorModel);
            selViewPanel.setFlashFileModel(flashFileModel);
            lsViewPanel.setFlashFileModel(flashFileModel);
        }
        extMonPanel = new ExternalMonitorsPanel();
        extMonPanel.setModel(monitorModel);

        exInPanel = new ExternalInputsPanel();
        exInPanel.setModel(extMeterModel);

        tbPanel = new TalkBackPanel();
        tbPanel.setModel(tbModel);

        jbInit();
        flashFileView.jbInit();
        exInPanel.jbInit();

        controller =
                new ExtMonController(monitorModel,
                        monitorInputPanel, extMonPanel,
                        tbPanel, this, exInPanel, extMeterModel, tbModel);

        initViewButtons();
    }

    /**
     * The models are activated before init, and the child panels only after it, because they do
     * not exist until init has run.
     */
    public void activate() {
        monitorModel.setActive(true);
        tbModel.setActive(true);

        init();

        extMonPanel.activate();
        tbPanel.activate();
        exInPanel.activate();
        monitorInputPanel.activate();
    }

    /**
     * Assumes activate has run at least once, since the panels deactivated here are created in
     * init.
     */
    public void deactivate() {
        extMonPanel.deactivate();
        tbPanel.deactivate();
        monitorModel.setActive(false);
        tbModel.setActive(false);
        monitorInputPanel.deactivate();

        exInPanel.deactivate();
    }

    /**
     * Builds the fixed frame: the labelled button column on the east and extTBPanel in the centre
     * holding mainPanel. mainPanel is a grid with the input list at column 0 spanning two rows,
     * the patch area at row 0 across columns 1 and 2, and the patch buttons and flash file view in
     * row 1.
     */
    public void jbInit() {
        viewsButtonPanel.setLayout(new BorderLayout(0, 0));

        JLabel views = new JLabel();
        views.setHorizontalAlignment(SwingConstants.CENTER);
        views.setText("Views");

        viewsButtonPanel.add(views, "North");

        setLayout(new BorderLayout(0, 0));

        viewSelectionButtons.setOpaque(false);
        viewsButtonPanel.add(viewSelectionButtons, "Center");

        add("East", viewsButtonPanel);

        extTBPanel.setLayout(new BorderLayout(0, 0));

        add(extTBPanel);

        mainPanel.setLayout(new GridBagLayout());
        extTBPanel.add("Center", mainPanel);

        flashFileView.setLayout(new BorderLayout(5, 10));

        mainPanel.add(flashFileView,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));

        rhsPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.add(rhsPanel, new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 5), 0, 0));

        patchToPanel.setLayout(new BorderLayout(0, 0));
        rhsPanel.add("Center", patchToPanel);

        monitorInputPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        mainPanel.add(monitorInputPanel,
                new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.BOTH,
                        new Insets(5, 5, 0, 5), 0, 0));

        mainPanel.add(patchButtonPanel,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
    }

    private void initViewButtons() {
        // One or two monitor layout buttons plus talkback and monitor inputs, plus external inputs
        // when enabled, gives three to five entries.
        ArrayList buttonList = new ArrayList(5); //set to 5 as that's the maximum number of buttons to be here

        if (AudioSystem.getAudioSystem().getConsoleInfo().getSelMonitorType()
                == 76) {
            buttonList.add(ASS_MON_PANEL);
        } else {
            buttonList.add(LS_PANEL_VIEW);
            buttonList.add(SEL_PANEL_VIEW);
        }

        buttonList.add(TB_BUTTON_VIEW);
        buttonList.add(MON_IP_BUTTON_VIEW);

        // The external inputs button only appears when the model reports the feature enabled;
        // otherwise its panel is still created and activated but cannot be selected.
        if (ExternalInputMeterModel.enableExtenalInput()) {
            buttonList.add(EX_IN_BUTTON_VIEW);
        }

        PanelButton templateButton = new PanelButton();
        templateButton.setPreferredSize(new Dimension(100, 50));
        viewSelectionButtons.initButtonPanel(
                buttonList,
                true,
                MutexButtonPanel.VERTICAL,
                MutexButtonPanel.TOP,
                templateButton);

        viewSelectionButtons.addListener(viewButtonListener);
        // Makes the monitor inputs view the initially selected button.
        viewSelectionButtons.selectButton(MON_IP_BUTTON_VIEW);
    }

    /**
     * Removing everything from extTBPanel also takes mainPanel out, so this view replaces the
     * whole grid until changePanel puts mainPanel back. The chosen panel is activated on every
     * selection, and the else branch covers the selection view button.
     */
    private void changeMainPanel(String buttonName) {
        extTBPanel.setVisible(false);
        extTBPanel.removeAll();

        JPanel panel;

        if (buttonName.equals(ASS_MON_PANEL)) {
            panel = assMonViewPanel;
        } else if (buttonName.equals(LS_PANEL_VIEW)) {
            panel = lsViewPanel;
        } else {
            panel = selViewPanel;
        }

        ((Activateable) panel).activate();

        extTBPanel.add(panel, BorderLayout.CENTER);

        extTBPanel.setVisible(true);
    }

    /**
     * mainPanel is re-added each time because a monitor layout view may have removed it; the
     * container is hidden during the swap and shown again afterwards.
     */
    private void changePanel(JPanel newPanel) {
        extTBPanel.setVisible(false);
        patchToPanel.setVisible(false);
        extTBPanel.removeAll();
        patchToPanel.removeAll();

        patchToPanel.add(newPanel, BorderLayout.CENTER);
        extTBPanel.add(mainPanel, BorderLayout.CENTER);

        patchToPanel.setVisible(true);
        extTBPanel.setVisible(true);
    }

    /**
     * The view gets the model at once, while the stored copy reaches the monitor layout panels
     * only when init builds them.
     */
    public void setFlashFileModel(FlashFileModel m) {
        flashFileView.setFlashFileModel(m);

        flashFileModel = m;
    }

    public PatchPanel getPatchPanel() {
        return patchButtonPanel;
    }

    /**
     * Enables or disables the remove/move buttons.
     */
    public void enableExtMonButtons(boolean enable) {
        patchButtonPanel.enableRemoveMoveButton(enable);
    }

    /**
     * Enables or disables the patch button.
     */
    public void enablePatching(boolean enable) {
        patchButtonPanel.enablePatchButton(enable);
    }

}
