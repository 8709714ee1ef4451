/*
 * Panel for editing a path's isolate settings: a grid of toggle buttons, one per isolate function,
 * an isolate-all button and an apply-to-all button, beside a fader panel from which a fader is
 * picked. Building is put off until the first activate(), which fetches the shared isolate model,
 * creates the fader panel and an IsolateController, and lays out the buttons. Function button
 * presses go to the controller, which sends bit-set updates to the model; the view only mirrors
 * state, clearing the buttons when a fader is picked and setting them from the path's Isolate
 * whenever the model reports ISOLATE_UPDATE. activate and deactivate switch the fader panel and
 * model on and off together.
 */
package com.welvevia.zeus.common.gui.mem.isolate;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.PushButton;
import com.welvevia.system.DeskConstants;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Isolate;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.fader.FaderButton;
import com.welvevia.zeus.common.gui.fader.IsolateFaderPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.mem.isolate.IsolateModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class IsolateView extends JPanel implements Activateable {
    /**
     * Loaded by class name when each view is built; protected so subclasses can read labels from
     * the same bundle.
     */
    protected ResourceBundle isolateRes = ResourceBundle.
            getBundle("com.welvevia.zeus.common.gui.mem.isolate.IsolateRes");

    /**
     * Matches the literal card name MemView uses when adding the isolate panel.
     */
    public static final String CARDNAME = "isolateCard";

    /**
     * Guards the one-time build in activate.
     */
    private boolean init = false;

    /**
     * Model and fader panel stay null until the first activate.
     */
    private IsolateModel isolateModel;
    private IsolateFaderPanel faderPanel;
    /**
     * Protected, like filters and eq, so subclasses can reach the button grid and these two
     * buttons.
     */
    protected JPanel buttonPanel = new JPanel();
    private PushButton input1 = new PushButton();
    private PushButton input2 = new PushButton();
    protected PushButton filters = new PushButton();
    protected PushButton eq = new PushButton();
    private PushButton pan = new PushButton();
    private PushButton dyn = new PushButton();
    private PushButton routing = new PushButton();
    private PushButton fader = new PushButton();
    /**
     * Down-mix and replay take fixed English labels rather than bundle entries.
     */
    private PushButton downMix = new PushButton();
    private PushButton trkRouting = new PushButton();
    private PushButton auxes = new PushButton();
    private PushButton wilds = new PushButton();
    private PushButton dirOP = new PushButton();
    private PushButton tracks = new PushButton();
    private PushButton inserts = new PushButton();
    private PushButton input1Ports = new PushButton();
    private PushButton input2Ports = new PushButton();
    private PushButton dirOPPorts = new PushButton();
    private PushButton replay = new PushButton();
    private PushButton isolateAll = new PushButton();
    private PushButton applyToAll = new PushButton();
    private GridLayout gridLayout1 = new GridLayout();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JSeparator sep = new JSeparator();

    /**
     * Receives every function button and isolate-all press; created in init with the fader panel
     * it listens to.
     */
    private IsolateController controller;

    /**
     * One listener serves both the fader panel and the isolate model, telling the sources apart by
     * event type; the closure is a FaderButton for ISOLATE and a Path for ISOLATE_UPDATE.
     */
    private EventListener eventListener = new EventListener(){
        public void eventGenerated(EventType event, Object closure, Object source) {
            if(event == IsolateFaderPanel.ISOLATE){
                faderSelected((FaderButton) closure);
            }else if(event == IsolateModel.ISOLATE_UPDATE){
                isolateUpdated((Path)closure);
            }
        }
    };

    /** Activates this view, building it on first use.
     * @see com.welvevia.gui.Activateable#activate()
     */
    public void activate() {
        // init must come before jbInit, which adds the fader panel and wires buttons to the
        // controller that init creates; revalidate and repaint are needed because the components
        // are added after the panel may already be on screen.
        if(!init){
            init = true;
            init();
            jbInit();
            revalidate();
            repaint();
        }

        // Runs on every activation, the first included, pairing with deactivate.
        faderPanel.activate();
        isolateModel.activateModel();
    }

    /**
     * @see com.welvevia.gui.Activateable#deactivate()
     */
    public void deactivate(){
          // Expects an earlier activate, since both fields are set only there.
          faderPanel.deactivate();
          isolateModel.deactivateModel();
    }
    
    /**
     * Method to initialise the isolate model, fader panel and controller.
     *
     */
    private void init(){
        isolateModel = ConsoleState.getConsoleState().getIsolateModel();

          faderPanel = new IsolateFaderPanel();

        // The controller registers its fader listener before the view's own, so when listeners run
        // in registration order the controller has recorded the new fader before faderSelected
        // asks it for the path.
        controller = new IsolateController(faderPanel, isolateModel);
        faderPanel.addListener(eventListener);
        // The same listener on the model brings ISOLATE_UPDATE for refreshing the buttons.
        isolateModel.addListener(eventListener);
    }

  //Component initialization
  private void jbInit() {
      this.setLayout(gridBagLayout1);
      buttonPanel.setLayout(gridLayout1);
      // With rows set to 9, GridLayout ignores the column count: the 19 buttons added below fill
      // (19 + 9 - 1) / 9 = 3 columns.
      gridLayout1.setColumns(2);
      gridLayout1.setHgap(20);
      gridLayout1.setRows(9);
      gridLayout1.setVgap(10);
      Font buttonFont = new Font("Dialog", Font.BOLD, 12);
      // dirOPPorts, isolateAll and applyToAll get a 100 by 40 minimum and preferred size; the
      // other buttons keep their own.
      dirOPPorts.setPreferredSize(new Dimension(100, 40));
      dirOPPorts.setMinimumSize(new Dimension(100, 40));
      dirOPPorts.setFont(buttonFont);
      dirOPPorts.setText(isolateRes.getString("dirOPports"));
      input2Ports.setFont(buttonFont);
      input2Ports.setText(isolateRes.getString("input2Ports"));
      input1Ports.setFont(buttonFont);
      input1Ports.setText(isolateRes.getString("input1Ports"));
      inserts.setFont(buttonFont);
      inserts.setText(isolateRes.getString("inserts"));
      tracks.setFont(buttonFont);
      tracks.setText(isolateRes.getString("tracks"));
      dirOP.setFont(buttonFont);
      dirOP.setText(isolateRes.getString("dirOP"));
      wilds.setFont(buttonFont);
      wilds.setText(isolateRes.getString("wilds"));
      auxes.setFont(buttonFont);
      auxes.setText(isolateRes.getString("auxes"));
      trkRouting.setFont(buttonFont);
      trkRouting.setText(isolateRes.getString("trkRouting"));
      fader.setFont(buttonFont);
      fader.setText(isolateRes.getString("fader"));
      routing.setFont(buttonFont);
      downMix.setText("Down-mix");
      downMix.setFont(buttonFont);
      routing.setText(isolateRes.getString("routing"));
      dyn.setFont(buttonFont);
      dyn.setText(isolateRes.getString("dyn"));
      pan.setFont(buttonFont);
      pan.setText(isolateRes.getString("pan"));
      eq.setFont(buttonFont);
      eq.setText(isolateRes.getString("eq"));
      filters.setFont(buttonFont);
      filters.setText(isolateRes.getString("Filters"));
      input2.setFont(buttonFont);
      input2.setText(isolateRes.getString("input2"));
      input1.setFont(buttonFont);
      input1.setText(isolateRes.getString("input1"));
      dirOPPorts.setFont(buttonFont);
      replay.setText("Replay");
      replay.setFont(buttonFont);
      isolateAll.setPreferredSize(new Dimension(100, 40));
      isolateAll.setMinimumSize(new Dimension(100, 40));
      isolateAll.setFont(buttonFont);
      isolateAll.setText(isolateRes.getString("isolateAll"));
      applyToAll.setPreferredSize(new Dimension(100, 40));
      applyToAll.setMinimumSize(new Dimension(100, 40));
      applyToAll.setFont(buttonFont);
      applyToAll.setText(isolateRes.getString("applyToAll"));
      // Apply-to-all has its own listener and is not wired to the controller, so its button is
      // given no ID.
      applyToAll.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              applyToAll_actionPerformed(e);
          }
      });
      buttonPanel.add(input1);
      buttonPanel.add(input2);
      buttonPanel.add(filters);
      buttonPanel.add(eq);
      buttonPanel.add(pan);
      buttonPanel.add(dyn);
      buttonPanel.add(routing);
      buttonPanel.add(fader);
      buttonPanel.add(downMix);
      buttonPanel.add(trkRouting);
      buttonPanel.add(auxes);
      buttonPanel.add(wilds);
      buttonPanel.add(dirOP);
      buttonPanel.add(tracks);
      buttonPanel.add(inserts);
      buttonPanel.add(input1Ports);
      buttonPanel.add(input2Ports);
      buttonPanel.add(dirOPPorts);
      buttonPanel.add(replay);
      sep.setOrientation(SwingConstants.HORIZONTAL);
      // Column 0 stacks the button grid (row 0), isolate-all (row 1), a separator (row 2) and
      // apply-to-all (row 3).
      this.add(isolateAll,
               new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, new Insets(20, 10, 10, 0),
                                      0, 0));
      this.add(sep,
               new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0),
                                      0, 0));
      this.add(applyToAll,
               new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, new Insets(10, 10, 5, 0),
                                      0, 0));
      this.add(buttonPanel,
               new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.VERTICAL, new Insets(20, 10, 0, 20),
                                      0, 0));
      // Gridwidth 0 is GridBagConstraints.REMAINDER: the fader panel takes the rest of the row
      // from column 1, spans all four rows and, with weightx 1.0, gets all the spare width.
      this.add(faderPanel,
               new GridBagConstraints(1, 0, 0, 4, 1.0, 1.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      // The controller tells these buttons apart only by button ID, so the IDs set in initIds must
      // be in place before a press can have any effect.
      dirOPPorts.addActionListener(controller);
      replay.addActionListener(controller);
      input2Ports.addActionListener(controller);
      input1Ports.addActionListener(controller);
      inserts.addActionListener(controller);
      tracks.addActionListener(controller);
      dirOP.addActionListener(controller);
      wilds.addActionListener(controller);
      auxes.addActionListener(controller);
      trkRouting.addActionListener(controller);
      fader.addActionListener(controller);
      downMix.addActionListener(controller);
      routing.addActionListener(controller);
      dyn.addActionListener(controller);
      pan.addActionListener(controller);
      eq.addActionListener(controller);
      filters.addActionListener(controller);
      input2.addActionListener(controller);
      input1.addActionListener(controller);
      isolateAll.addActionListener(controller);
      
      initIds();
      
  }

    /**
     * Method to initialise the button IDs read by the controller.
     *
     */
    private void initIds(){
         // Button init
            input1.setButtonID(1);
            eq.setButtonID(2);
            tracks.setButtonID(3);
            dyn.setButtonID(4);
            pan.setButtonID(5);
            fader.setButtonID(6);
            // Down-mix takes 15, out of layout order; each ID goes unchanged to
            // Isolate.getUpdatedBitSet, so two buttons sharing one would send the same update.
            downMix.setButtonID(15);
            routing.setButtonID(7);
            auxes.setButtonID(8);
            wilds.setButtonID(9);
            dirOP.setButtonID(10);
            inserts.setButtonID(11);
            filters.setButtonID(12);
            trkRouting.setButtonID(13);
            input2.setButtonID(14);
            input1Ports.setButtonID(16);
            input2Ports.setButtonID(17);
            dirOPPorts.setButtonID(18);
            replay.setButtonID(19);
            // ID 0 is the one the controller handles as isolate-all instead of passing it to the
            // Isolate.
            isolateAll.setButtonID(0);
    }
    
    /**
     * Clears the highlight on every function button; isolate-all, whose state shows in its label,
     * is left as it is.
     */
    private void resetButtons(){
        dirOPPorts.setSelected(false);
        replay.setSelected(false);
        input2Ports.setSelected(false);
        input1Ports.setSelected(false);
        inserts.setSelected(false);
        tracks.setSelected(false);
        dirOP.setSelected(false);
        wilds.setSelected(false);
        auxes.setSelected(false);
        trkRouting.setSelected(false);
        fader.setSelected(false);
        downMix.setSelected(false);
        routing.setSelected(false);
        dyn.setSelected(false);
        pan.setSelected(false);
        eq.setSelected(false);
        filters.setSelected(false);
        input2.setSelected(false);
        input1.setSelected(false);
        
    }
    
    private void faderSelected(FaderButton faderButton) {
    	// Buttons are cleared first so a null or invalid path leaves nothing highlighted from the
    	// previous fader.
    	resetButtons();
        // The fader comes from this button, the layer from the controller's selected button.
        Path path = controller.getPath(faderButton.getButtonID());

        if(path == null) {
            // A null path also skips the down-mix enable update below, leaving its previous
            // setting.
            return;
        }
        int pathNumber = path.getPathNumber();

        // path must be valid
        if ((pathNumber >= 0) && (pathNumber != DeskConstants.NO_PATH)) {
            isolateUpdated(path);
        }
        
        // Runs for an invalid path number too, as long as the path is not null.
        enableDownMixButton(isolateModel.downMixAllowed(path));
    }
    
    private void enableDownMixButton(boolean enable){
        downMix.setEnabled(enable);
    }
    
    /**
     * Called on fader selection and on every ISOLATE_UPDATE from the model: the fader panel's
     * isolate indicator is set from isIsolated, then each function button mirrors its flag in the
     * path's Isolate.
     */
    private void isolateUpdated(Path path){
        faderPanel.updateIsolate(path, path.getIsolate().isIsolated());

        Isolate isolate = path.getIsolate();

        dirOPPorts.setSelected(isolate.isDirOPPOrts());
        replay.setSelected(isolate.isReplay());
        input2Ports.setSelected(isolate.isInput2Ports());
        input1Ports.setSelected(isolate.isInput1Ports());
        inserts.setSelected(isolate.isInserts());
        tracks.setSelected(isolate.isTracks());
        dirOP.setSelected(isolate.isDirOP());
        wilds.setSelected(isolate.isWilds());
        auxes.setSelected(isolate.isAuxes());
        trkRouting.setSelected(isolate.isTrkRouting());
        fader.setSelected(isolate.isFader());
        downMix.setSelected(isolate.isDownMix());
        routing.setSelected(isolate.isRouting());
        dyn.setSelected(isolate.isDyn());
        pan.setSelected(isolate.isPan());
        eq.setSelected(isolate.isEQ());
        filters.setSelected(isolate.isFilters());
        input2.setSelected(isolate.isInput2());
        input1.setSelected(isolate.isInput1());

        // The label names what a press will do, matching the controller: when all are isolated a
        // press clears them, so it reads UNISOLATE ALL.
        if (isolate.isAll()) {
            isolateAll.setText(isolateRes.getString("unisolateAll"));
        } else {
            isolateAll.setText(isolateRes.getString("isolateAll"));
        }

    }


    /**
     * Hands apply-to-all to the controller, which acts on the selected fader's path.
     */
    private void applyToAll_actionPerformed(ActionEvent e) {
        controller.applyToAll();
    }
}
