/*
 * Lets the user narrow a FilteredWelveviaTableModel's rows by channel type and by layer, using two
 * groups of mutually exclusive buttons. Each view is applied by uninstalling and installing row
 * filters on the model in one updateFilters call; filterMap keeps the single filter instance per
 * kind, so a filter installed by one selection is the same object a later selection uninstalls.
 * The constructor fills filterMap and stores the model before jbInit builds the buttons, since the
 * listeners read both. The channel group starts on the "all" view and the layer group on the
 * combined A and B view, both of which leave no filters from filterMap installed.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.oas.JGBPanel;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.channel.ALayerFilter;
import com.welvevia.zeus.common.gui.io.channel.BLayerFilter;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRowFilter;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.gui.io.channel.MainBLayerFilter;
import com.welvevia.zeus.common.gui.io.channel.MonoChanFilter;
import com.welvevia.zeus.common.gui.io.channel.NonChanFilter;
import com.welvevia.zeus.common.gui.io.channel.StereoChanFilter;
import com.welvevia.zeus.common.gui.io.channel.SurroundChanFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FaderViewPanel extends JPanel {

    // RESOURCE BUNDLE
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

    /**
     * Keys into filterMap; HashMap compares keys with equals, so any Integer of the same value
     * finds the same filter.
     */
    protected static final Integer SURROUND_CHAN_FILTER = new Integer(0);
    protected static final Integer STEREO_CHAN_FILTER = new Integer(1);
    protected static final Integer MONO_CHAN_FILTER = new Integer(2);
    protected static final Integer NON_CHAN_FILTER = new Integer(3);
    protected static final Integer A_LAYER_FILTER = new Integer(4);
    protected static final Integer B_LAYER_FILTER = new Integer(5);

    protected HashMap filterMap = new HashMap();

    public static final String SURROUND_VIEW = "surroundView";
    public static final String STEREO_VIEW = "stereoView";
    public static final String MONO_VIEW = "monoView";
    public static final String ALL_VIEW = "allView";
    public static final String A_LAYER_VIEW = "aView";
    public static final String B_LAYER_VIEW = "bView";
    public static final String A_B_LAYER_VIEW = "aAndBView";

    /**
     * Shared with every handler below; each button press mutates this model's filter set directly.
     */
    protected FilteredWelveviaTableModel model;

    protected MutexButtonPanel monoStereoFaderViewButtons = new MutexButtonPanel();
    private MutexButtonPanel aBFaderViewButtons = new MutexButtonPanel();
    protected JLabel faderViewLabel = new JLabel();
    /**
     * Prototype button handed to both button panels in jbInit, which replaces this initial
     * instance before either panel is built.
     */
    protected PanelButton pb = new PanelButton();
    /**
     * Filled by addToMsButtons during jbInit; a subclass can override that method to change which
     * channel views are offered.
     */
    protected List mSButtonNames;
    private BorderLayout borderLayout1 = new BorderLayout();
    private ALayerFilter aFilter = new ALayerFilter();
    private BLayerFilter bFilter = new BLayerFilter();

    /**
     * Only BUTTON_SELECTED events reach the handler; the closure carries the selected button's
     * name.
     */
    private EventListener monoStereoFaderViewButtonListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            if (eventType == MutexButtonPanel.BUTTON_SELECTED) {
                monoStereoFaderViewButtonSelected((String) closure);
            }
        }
    };

    /**
     * Buttons are matched by reference with ==, so the name must be the very constant instance
     * added in addToMsButtons; an equal but different String matches no branch and leaves the
     * filters unchanged. For a single-type view, the filter of that type is removed and the other
     * three are installed, e.g. MONO_VIEW removes the mono filter and installs the surround,
     * stereo and non-channel filters.
     */
    protected void monoStereoFaderViewButtonSelected(String buttonName) {
        if (buttonName == SURROUND_VIEW) {
            ChannelTableRowFilter[] uninstall = {(ChannelTableRowFilter) (filterMap.get(SURROUND_CHAN_FILTER))};
            ChannelTableRowFilter[] install = {(ChannelTableRowFilter) (filterMap.get(STEREO_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(MONO_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(NON_CHAN_FILTER))};
            model.updateFilters(uninstall, install);

        } else if (buttonName == STEREO_VIEW) {
            ChannelTableRowFilter[] uninstall = {(ChannelTableRowFilter) (filterMap.get(STEREO_CHAN_FILTER))};
            ChannelTableRowFilter[] install = {(ChannelTableRowFilter) (filterMap.get(SURROUND_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(MONO_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(NON_CHAN_FILTER))};
            model.updateFilters(uninstall, install);

        } else if (buttonName == MONO_VIEW) {
            ChannelTableRowFilter[] uninstall = {(ChannelTableRowFilter) (filterMap.get(MONO_CHAN_FILTER))};
            ChannelTableRowFilter[] install = {(ChannelTableRowFilter) (filterMap.get(SURROUND_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(STEREO_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(NON_CHAN_FILTER))};
            model.updateFilters(uninstall, install);

        } else if (buttonName == ALL_VIEW) {
            // Nothing is installed for the "all" view; every channel-type filter is removed, so
            // only layer filters and any filter installed outside filterMap still apply.
            ChannelTableRowFilter[] install = {};
            ChannelTableRowFilter[] uninstall = {(ChannelTableRowFilter) (filterMap.get(SURROUND_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(STEREO_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(MONO_CHAN_FILTER)), (ChannelTableRowFilter) (filterMap.get(NON_CHAN_FILTER))};
            model.updateFilters(uninstall, install);
        }
    }

    private EventListener aBFaderViewButtonListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            if (eventType == MutexButtonPanel.BUTTON_SELECTED) {
                aBLayerFaderViewButtonSelected((String) closure);
            }
        }
    };

    /**
     * Mirrors the channel handler for layers: A_LAYER_VIEW removes the A filter and installs the B
     * filter, and the combined view removes both. The layer filters are the aFilter and bFilter
     * fields, which the getters below also expose.
     */
    private void aBLayerFaderViewButtonSelected(String buttonName) {
        if (buttonName == A_LAYER_VIEW) {
            ChannelTableRowFilter[] uninstall = {(ChannelTableRowFilter) (filterMap.get(A_LAYER_FILTER))};
            ChannelTableRowFilter[] install = {(ChannelTableRowFilter) (filterMap.get(B_LAYER_FILTER))};
            model.updateFilters(uninstall, install);

        } else if (buttonName == B_LAYER_VIEW) {
            ChannelTableRowFilter[] uninstall = {(ChannelTableRowFilter) (filterMap.get(B_LAYER_FILTER))};
            ChannelTableRowFilter[] install = {(ChannelTableRowFilter) (filterMap.get(A_LAYER_FILTER))};
            model.updateFilters(uninstall, install);

        } else if (buttonName == A_B_LAYER_VIEW) {
            ChannelTableRowFilter[] uninstall = {(ChannelTableRowFilter) (filterMap.get(A_LAYER_FILTER)), (ChannelTableRowFilter) (filterMap.get(B_LAYER_FILTER))};
            ChannelTableRowFilter[] install = {};
            model.updateFilters(uninstall, install);
        }
    }

    public FaderViewPanel(FilteredWelveviaTableModel model) {

        this.model = model;

        // Each channel-type filter is created once here; the handlers only install and uninstall
        // these same instances.
        filterMap.put(SURROUND_CHAN_FILTER, new SurroundChanFilter());
        filterMap.put(STEREO_CHAN_FILTER, new StereoChanFilter());
        filterMap.put(MONO_CHAN_FILTER, new MonoChanFilter());
        filterMap.put(NON_CHAN_FILTER, new NonChanFilter());
        filterMap.put(A_LAYER_FILTER, aFilter);
        filterMap.put(B_LAYER_FILTER, bFilter);

        //If this is the alpha then add a filter for main B layers
        if (DeskType.isAlpha()) {
            // Kept outside filterMap, so no button handler ever uninstalls it; on alpha desks it
            // stays installed for the model's life.
            model.installFilter(new MainBLayerFilter());
        }


        // Runs last so the button listeners find the model and filterMap already populated when
        // the initial selections are made.
        jbInit();
    }

    protected void jbInit() {
        this.setLayout(borderLayout1);

        pb = new PanelButton();
        pb.setPreferredSize(new Dimension(70, 37));
        // Style 0 is Font.PLAIN.
        pb.setFont(new Font("Dialog", 0, 12));
        mSButtonNames = new ArrayList();

        faderViewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        faderViewLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        faderViewLabel.setText(res.getString("Fader_Views"));

        // Must run before initButtonPanel below, which builds the buttons from mSButtonNames.
        addToMsButtons();

        monoStereoFaderViewButtons.initButtonPanel(mSButtonNames, true, MutexButtonPanel.VERTICAL, GridBagConstraints.NORTH, pb);
        monoStereoFaderViewButtons.addListener(monoStereoFaderViewButtonListener);
        // The listener is added first, so if selecting fires BUTTON_SELECTED the "all" view is
        // applied to the model straight away.
        monoStereoFaderViewButtons.selectButton(ALL_VIEW);

        List aBButtonNames = new ArrayList();
        aBButtonNames.add(A_LAYER_VIEW);
        aBButtonNames.add(B_LAYER_VIEW);
        aBButtonNames.add(A_B_LAYER_VIEW);

        aBFaderViewButtons.initButtonPanel(aBButtonNames, true, MutexButtonPanel.VERTICAL, GridBagConstraints.NORTH, pb);
        aBFaderViewButtons.addListener(aBFaderViewButtonListener);
        // Same order as the channel group: the listener is attached before the combined A and B
        // view is selected.
        aBFaderViewButtons.selectButton(A_B_LAYER_VIEW);

        JGBPanel buttonPanel = new JGBPanel();
        buttonPanel.setAnchor(GridBagConstraints.NORTH);
        buttonPanel.setFill(GridBagConstraints.BOTH);
        buttonPanel.addComponent(faderViewLabel,
                0, 0, 1, 1, 0.4, 0);
        buttonPanel.addComponent(monoStereoFaderViewButtons,
                0, 1, 1, 1, 0.4, 0);
        buttonPanel.addComponent(aBFaderViewButtons,
                0, 2, 1, 1, new Insets(2, 0, 0, 0), 0.4, 0);

        this.add(buttonPanel);
    }


    protected void addToMsButtons() {
        mSButtonNames.add(SURROUND_VIEW);
        mSButtonNames.add(STEREO_VIEW);
        mSButtonNames.add(MONO_VIEW);
        mSButtonNames.add(ALL_VIEW);
    }

    /**
     * Returns the selected button's name, which is one of the view constants above when the
     * default button names are used.
     */
    public String getMonoStereoSelectedButton() {
        return monoStereoFaderViewButtons.getSelectedButton();
    }

    public String getABSelectedButton() {
        return aBFaderViewButtons.getSelectedButton();
    }

    /**
     * Selecting by name goes through the button panel, so any filter change follows only through
     * the listener, not from this method.
     */
    public void selectMonoStereoButton(String s) {
        monoStereoFaderViewButtons.selectButton(s);
    }

    public void selectABButton(String s) {
        aBFaderViewButtons.selectButton(s);
    }

    public MutexButtonPanel getMonoStereoFaderViewButtons() {
        return monoStereoFaderViewButtons;
    }

    public MutexButtonPanel getABFaderViewButtons() {
        return aBFaderViewButtons;
    }

    public ALayerFilter getALayerFilter() {
        return aFilter;
    }

    public BLayerFilter getBLayerFilter() {
        return bFilter;
    }
}
