/*
 * Builds the channel page: an assign-fader panel on the right and, on the left, a bordered column
 * holding the path-type, path-operation, direct-output, wild-assign and fader-bargraph panels. The
 * fader panel passes its events to the path-type, bargraph and direct-output panels, so selecting
 * a fader drives all three. A channel model built on the given message handler feeds button state
 * back into the path-operation panel. activate and deactivate pass down to the children and the
 * model, so they only listen while this view is shown.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.fader.AssignFaderPanel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.people.ChanModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ChanView extends JPanel implements Activateable {

    public static final String CARDNAME      = "chanCard";
    private AssignFaderPanel   faderPanel    = new AssignFaderPanel();
    private JPanel              channelFunctions = new JPanel();

    private GridBagLayout    chanFuncLayout    = new GridBagLayout();
    private PathTypePanel    pathType;
    private PathOpsPanel     pathOperations;
    private DirectOPMix      directOutput      = new DirectOPMix();
    private FaderBarGraphPanel       faderBargraph     = new FaderBarGraphPanel();
    private JPanel           faderPanelHolder  = new JPanel();
    private BorderLayout     faderPanelLayout  = new BorderLayout();
    private Border                  channelBorder;
    private WildPanel               wildAssign;
    private ChanModel chanModel;
    private GridBagLayout          gridBagLayout1 = new GridBagLayout();

    /**
     * Only BTN_UPDATED is handled, refreshing the move-path and move-strip buttons; every other
     * channel-model event is ignored.
     */
    private EventListener           chanModelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == ChanModel.BTN_UPDATED) {
                updateButtons();
            }
        }
    };


    public ChanView(BaseMsgHandler msgHandler) {

        pathOperations = new PathOpsPanel();
        // The fader panel already exists here because field initialisers run before the
        // constructor body; the path-type panel is also handed this view.
        pathType = new PathTypePanel(this, faderPanel);
        chanModel = new ChanModel(msgHandler);

        // These registrations are what carry fader-panel events, such as a fader being selected,
        // to the three panels; a child left out here would never learn which fader is selected.
        faderPanel.addListener(pathType);
        faderPanel.addListener(faderBargraph);
        faderPanel.addListener(directOutput);

        chanModel.addListener(chanModelListener);
        // The path-type panel shares the same channel model whose button updates this view listens
        // to.
        pathType.setModel(chanModel);

        // Layout runs last and also creates the wild-assign panel, so activate and deactivate
        // depend on the constructor having finished.
        jbInit();
    }

    private void jbInit() {
        // The wild-assign panel comes from a factory, so the field stays null until this point.
        wildAssign = WildPanelFactory.getWildPanel();
        channelBorder = BorderFactory.createLineBorder(Color.lightGray, 2);
        this.setLayout(gridBagLayout1);
        channelFunctions.setBorder(channelBorder);
        channelFunctions.setOpaque(false);
        channelFunctions.setLayout(chanFuncLayout);
        faderPanelHolder.setLayout(faderPanelLayout);

        // The left column takes no spare width (weightx 0) but fills the full height; the fader
        // holder at grid x 1, with weightx 0.9, takes the extra width.
        this.add(channelFunctions, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                                           , GridBagConstraints.CENTER
                                                           , GridBagConstraints.BOTH
                                                           , new Insets(0, 0, 0, 0), 0, 0));
        // Rows inside the column start at 2; rows 2 to 7 alternate between a panel spanning all
        // three columns and a light grey separator line.
        channelFunctions.add(pathType, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0
                                                           , GridBagConstraints.NORTH
                                                           , GridBagConstraints.HORIZONTAL
                                                           , new Insets(5, 5, 0, 5), 0, 0));
        channelFunctions.add(new HorizontalLine(Color.lightGray), new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER
                , GridBagConstraints.HORIZONTAL
                , new Insets(0, 15, 0, 15), 0, 0));
        channelFunctions.add(pathOperations, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0
                                                           , GridBagConstraints.CENTER
                                                           , GridBagConstraints.HORIZONTAL
                                                           , new Insets(5, 10, 0, 10), 0, 0));
        channelFunctions.add(new HorizontalLine(Color.lightGray), new GridBagConstraints(0, 5, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER
                , GridBagConstraints.HORIZONTAL
                , new Insets(0, 15, 0, 15), 0, 0));
        channelFunctions.add(directOutput, new GridBagConstraints(0, 6, 3, 1, 1.0, 1.0
                                                           , GridBagConstraints.CENTER
                                                           , GridBagConstraints.HORIZONTAL
                                                           , new Insets(0, 10, 0, 10), 0, 0));
        channelFunctions.add(new HorizontalLine(Color.lightGray), new GridBagConstraints(0, 7, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER
                , GridBagConstraints.HORIZONTAL
                , new Insets(0, 15, 0, 15), 0, 0));
        // The bottom row splits into wild assign at column 0, a vertical separator at column 1 and
        // the bargraph at column 2, which is the only one of the three with a nonzero horizontal
        // weight.
        channelFunctions.add(wildAssign, new GridBagConstraints(0, 8, 1, 1, 0.0, 1.0
                                                           , GridBagConstraints.NORTH
                                                           , GridBagConstraints.HORIZONTAL
                                                           , new Insets(5, 5, 0, 5), 0, 0));
        channelFunctions.add(new VerticalLine(Color.lightGray), new GridBagConstraints(1, 8, 1, 1, 0.0, 1.0
                                                           , GridBagConstraints.CENTER
                                                           , GridBagConstraints.VERTICAL
                                                           , new Insets(10,0,10,0), 0, 0));
        channelFunctions.add(faderBargraph, new GridBagConstraints(2, 8, 1, 1, 0.5, 1.0
                                                           , GridBagConstraints.NORTH
                                                           , GridBagConstraints.HORIZONTAL
                                                           , new Insets(5, 5, 0, 10), 0, 0));

        this.add(faderPanelHolder, new GridBagConstraints(1, 0, 2, 1, 0.9, 1.0
                                                           , GridBagConstraints.CENTER
                                                           , GridBagConstraints.BOTH
                                                           , new Insets(0, 0, 0, 0), 0, 0));
        // The fader panel sits in the holder's centre, so it gets all of the holder's space.
        faderPanelHolder.add(faderPanel, BorderLayout.CENTER);


    }

    public void activate() {
        wildAssign.activate();
        chanModel.setActive(true);
        faderBargraph.activate();
        directOutput.activate();
        faderPanel.activate();
    }

    public void deactivate() {
        wildAssign.deactivate();
        chanModel.setActive(false);
        faderBargraph.deactivate();
        directOutput.deactivate();
        faderPanel.deactivate();
        // Deactivation also drops any multiple fader selection held by the path-type panel, so the
        // view starts without one when it is next activated.
        pathType.clearMultSelection();
    }


    /**
     * Copies the model's move-path and move-strip selection flags onto the path-operation buttons;
     * the model listener calls this on BTN_UPDATED.
     */
    public void updateButtons() {
        pathOperations.updateMovePathBtn(chanModel.getMovePathSelected());
        pathOperations.updateMoveStripBtn(chanModel.getMoveStripSelected());
    }


    /**
     * Both selection queries delegate to the fader panel, which holds the multiple-selection
     * state.
     */
    public List getMultipleSelection() {
        return faderPanel.getMultipleSelection();
    }

    public boolean isMultipleSelection() {
        return faderPanel.isMultipleSelection();
    }
}
