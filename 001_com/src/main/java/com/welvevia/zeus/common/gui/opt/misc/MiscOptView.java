/*
 * Builds the options card named "miscCard": it creates one MiscOptModel from the message handler
 * and passes that same model to every sub-panel, so they all share its state and listeners. The
 * sub-panels are created only in createPanel, which also initialises flashFileView and then lays
 * everything out, so jbInit depends on createPanel running first. activate and deactivate pass the
 * card's active state on to the model. The left column holds the levels and shaft options, and the
 * right column holds the fader, action, trackcut and flash-file panels.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.CJPanel;
import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class MiscOptView extends WelveviaPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    /**
     * Public card name under which this view is identified.
     */
    public static final String CARDNAME = "miscCard";
    private MiscLevelsPanel miscLevelsPanel;
    private WildsOptionPanel wildsOptionsPanel;
    private AllALayerAllBLayerActionPanel ABActionPanel;
    private DefaultShaftPressPanel defaultShaftPanel;
    private WildShaftDefaultPanel wildShaftPanel;
    private TrackcutOptionsPanel trackcutOptionsPanel;
    private BackstopFaderOptionPanel backstopFaderOptionPanel;
    private LayerLockingOptionPanel layerLockingOptionPanel;
    private FlashFileView flashFileView = new FlashFileView();
    private RevFaderPanel revFaderPanel;
    private CJPanel lhsPanel = new CJPanel();
    private CJPanel rhsPanel = new CJPanel();
    private MiscOptModel model;

    /**
     * Falls back to a message handler built with the name "Opt".
     */
    private MiscOptView() {
        this(new BaseMsgHandler("Opt"));
    }

    /**
     * Each view owns its own model, so two views built this way never share option state.
     */
    public MiscOptView(BaseMsgHandler msgHandler) {
        model = new MiscOptModel(msgHandler);
    }

    /**
     * Calls the superclass first, then marks the model active.
     */
    public void activate() {
        super.activate();
        model.setActive(true);
    }

    public void deactivate() {
        super.deactivate();
        model.setActive(false);
    }

    public void updateValues() {
    }

    /**
     * Every sub-panel is created with the same model, and ABActionPanel comes from a factory
     * instead of a constructor. All of them must exist before jbInit, or adding them to the layout
     * would pass null components.
     */
    public void createPanel() {
        miscLevelsPanel = new MiscLevelsPanel(model);

        wildsOptionsPanel = new WildsOptionPanel(model);

        revFaderPanel = new RevFaderPanel(model);

        ABActionPanel = AllAAllBFactory.getInputOutputSurrPan(model);

        defaultShaftPanel = new DefaultShaftPressPanel(model);

        wildShaftPanel = new WildShaftDefaultPanel(model);

        backstopFaderOptionPanel = new BackstopFaderOptionPanel(model);

        layerLockingOptionPanel = new LayerLockingOptionPanel(model);

        trackcutOptionsPanel = new TrackcutOptionsPanel(model);

        flashFileView.jbInit();

        jbInit();
    }

    public void setFlashFileModel(FlashFileModel ffModel) {
        flashFileView.setFlashFileModel(ffModel);
    }

    private void jbInit() {
        // Two equal-width columns with a 20-pixel gap between them.
        setLayout(new GridLayout(1, 2, 20, 20));
        lhsPanel.setLayout(new GridBagLayout());
        rhsPanel.setLayout(new GridBagLayout());
        add(lhsPanel, null);
        add(rhsPanel, null);


        lhsPanel.add(miscLevelsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

        lhsPanel.add(defaultShaftPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        lhsPanel.add(backstopFaderOptionPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        lhsPanel.add(wildShaftPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        lhsPanel.add(wildsOptionsPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        lhsPanel.add(layerLockingOptionPanel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        // This empty panel is the only left-column row with a weighty of 1.0, so it takes all the
        // spare height and keeps the option rows packed at the top.
        lhsPanel.add(new JPanel(), new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 5, 0, 5), 0, 0));

        rhsPanel.add(revFaderPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        rhsPanel.add(ABActionPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        rhsPanel.add(trackcutOptionsPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 0, 5), 0, 0));

        // The right-column filler takes the spare height, which pushes flashFileView to the
        // bottom, where it is anchored to the south-east corner at its natural size.
        rhsPanel.add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        rhsPanel.add(flashFileView, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // The reverse-fader row is shown or hidden once, from the model's state when the layout is
        // built.
        revFaderPanel.setVisible(model.isFaderReverseEnabled());

    }


}
