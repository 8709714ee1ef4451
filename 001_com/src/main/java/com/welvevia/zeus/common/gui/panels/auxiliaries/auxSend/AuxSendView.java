package com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.AuxPair;
import com.welvevia.zeus.common.gui.panels.DisplayFaderInfoPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.panels.auxSend.AuxSendCompDetails;
import com.welvevia.zeus.common.model.panels.auxSend.AuxSendModel;
import com.welvevia.zeus.common.model.panels.auxSend.AuxSendSnapshotDetails;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Aux send panel: a fader info strip on row 0 and four rows of aux send components beneath it,
 * refreshed from the aux send and busses models.
 */
public class AuxSendView extends JPanel implements Activateable, Lockable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    public static final String CARDNAME = res.getString("auxSendCard");
    public static final int NUMBER_AUX_ROWS = 4;

    private AuxSendModel model;
    private BussesModel bussesModel = BussesModel.getBussesModel();
    private Map auxComponents = new HashMap();
    private boolean gotStereoUpdate = false;
    private boolean gotSnapshotUpdate = false;
    private boolean hadStereoUpdate = false;

    boolean screenIsBlank = false;
    private DisplayFaderInfoPanel displayFaderInfoPanel;

    private AuxSendComp auxSendComp;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private boolean secondMonitor;

    /**
     * Holds listeners for Aux Send model.
     */
    private EventListener modelListener = new EventListener(){
        public void eventGenerated(EventType event, Object closure, Object source){
            if(event == AuxSendModel.AUX_PANEL_SNAPSHOT){
                gotSnapshotUpdate = true;
                updateScreen();
            }
        }
    };

    /**
     * Holds listeners for busses model.
     */
    private EventListener bussesModelListener = new EventListener(){
        public void eventGenerated(EventType event, Object closure, Object source){
            if(event == BussesModel.AUX_UPDATED){
                // A busses update clears hadStereoUpdate so the next screen update rebuilds the
                // stereo or mono trimod graphics.
                if(hadStereoUpdate){
                    hadStereoUpdate = false;
                }
                gotStereoUpdate = true;
                updateScreen();
            }
        }
    };

    /**
     * Placeholder constructor
     */
    public AuxSendView(){
        jbInit();
    }

    /**
     * Creates a new Aux Send view
     * @param model aux send model
     * @param secondMonitor whether the view is shown on a second monitor
     */
    public AuxSendView(AuxSendModel model, boolean secondMonitor){
        this.model = model;
        this.secondMonitor = secondMonitor;
        model.addListener(this.modelListener);
        bussesModel.addListener(this.bussesModelListener);
        jbInit();
    }

    private void jbInit(){
        this.setLayout(gridBagLayout1);

        setupAuxes();

        displayFaderInfoPanel = new DisplayFaderInfoPanel(secondMonitor);

        this.add(displayFaderInfoPanel,                         new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Sets up the aux send components and puts them in a Map
     */
    private void setupAuxes(){
        // Two components per aux pair; ids 0 to pairs-1 are the A layer and ids pairs to 2*pairs-1
        // the B layer.
        int numAuxComponents = AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2;

        for(int i = 0; i < numAuxComponents; i++){
            auxSendComp = new AuxSendComp(i, model);
            auxComponents.put(new Integer(auxSendComp.getComponentId()), auxSendComp);
        }

        int xPos = 0;
        // Each of the four rows holds a quarter of the components. With 8 pairs there are 16
        // components and 4 per row; ids 0-3 go on row 1, 8-11 on row 2, 4-7 on row 3 and 12-15 on
        // row 4, so each A-layer row is directly above its B-layer row.
        int numAuxCompsOnRow = numAuxComponents / 4;
        int numberOfAuxPairs = AudioSystem.getAudioSystem().getNumberOfAuxPairs();
        for(int i = 0; i < numAuxCompsOnRow; i++){
            auxSendComp = (AuxSendComp)auxComponents.get(new Integer(i));
                this.add(auxSendComp,
                        new GridBagConstraints(xPos, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;
        }

        xPos = 0;
        for(int i = numberOfAuxPairs; i < (numberOfAuxPairs + numAuxCompsOnRow); i++){
            auxSendComp = (AuxSendComp)auxComponents.get(new Integer(i));
                this.add(auxSendComp,
                        new GridBagConstraints(xPos, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH, new Insets(0, 2, 5, 2), 0, 0));
            xPos++;
        }
        xPos = 0;
        for(int i = numAuxCompsOnRow; i < (numAuxCompsOnRow * 2); i++){
            auxSendComp = (AuxSendComp)auxComponents.get(new Integer(i));
                this.add(auxSendComp,
                        new GridBagConstraints(xPos, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;
        }
        xPos = 0;
        for(int i = (numberOfAuxPairs + numAuxCompsOnRow); i < numAuxComponents; i++){
            auxSendComp = (AuxSendComp)auxComponents.get(new Integer(i));
                this.add(auxSendComp,
                        new GridBagConstraints(xPos, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;
        }
    }

    public void activate(){
        model.activateModel();
        bussesModel.setActive(true);
        displayFaderInfoPanel.addListeners();
        displayFaderInfoPanel.activate();
    }

    public void deactivate(){
        model.deactivateModel();
        bussesModel.setActive(false);
        displayFaderInfoPanel.removeListeners();
        displayFaderInfoPanel.deactivate();
    }

    /**
     * Ensures that the stereo details and the snapshot details are both received before calling the snapshot update
     */
    private void updateScreen(){
        // Nothing is drawn until both a busses update and a snapshot have arrived; only the
        // snapshot flag is cleared afterwards, so later snapshots redraw without waiting for a new
        // busses update.
        if(gotStereoUpdate && gotSnapshotUpdate){

            int pathNum = model.getCurrentPathNum();
            Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);

            // Paths outside 0 to 488, and Main paths, have no aux sends to show, so the panel is
            // blanked.
            if(pathNum < 0 || pathNum > 488 || (path instanceof Main)){
                blankPanel();
                screenIsBlank = true;
            }else if(!hadStereoUpdate || screenIsBlank){
                updateAuxInStereo();
                snapshotUpdate(path);
                hadStereoUpdate = true;
                screenIsBlank = false;
            }else{
                snapshotUpdate(path);
            }
            gotSnapshotUpdate = false;
        }
    }

    private void blankPanel() {
        for (int i = 0; i < auxComponents.size(); i++) {
            AuxSendComp auxComp = (AuxSendComp) auxComponents.get(new Integer(i));
            // BLANK_GRAPHIC is the blank look; the mono, stereo and pan graphics are set in
            // updateAuxInStereo.
            auxComp.changeTrimodGraphic(AuxSendComp.BLANK_GRAPHIC);
            auxComp.updateOnBtn(false);
            auxComp.updatePreBtn(false);
        }
    }


    /**
     * Updates the panel
     */
    private void snapshotUpdate(Path path){
        //gain and max and min ranges
        updateRangeValues();
        AuxSendComp auxALayerComp;
        AuxSendComp auxBLayerComp;
        // Loops once per aux pair and handles the A and B layer components of that pair together.
        for(int i = 0; i < auxComponents.size()/2; i++){
            auxALayerComp = (AuxSendComp)auxComponents.get(new Integer(i));
            auxBLayerComp = (AuxSendComp)auxComponents.get(new Integer(i + AudioSystem.getAudioSystem().getNumberOfAuxPairs()));
            AuxSendCompDetails componentDetails = model.getAuxComponentDetails(i);


            processControl(auxALayerComp, componentDetails.getControl1(), componentDetails.getSource1());
            processSource(auxALayerComp, componentDetails.getSource1());
            processLevel(auxALayerComp, componentDetails.getLevel1());

            processControl(auxBLayerComp, componentDetails.getControl2(), componentDetails.getSource2());
            processSource(auxBLayerComp, componentDetails.getSource2());
            processLevel(auxBLayerComp, componentDetails.getLevel2());
            AuxPair auxPair = BussesModel.getBussesModel().getAuxPair(i);
            // In stereo the B-layer component shows the pan instead of its own level, overwriting
            // what processLevel wrote to it just above.
            if(auxPair.isStereo()){
                processStereo(auxALayerComp, componentDetails.getLevel1(), componentDetails.getPan());
                processPan(auxBLayerComp, componentDetails.getPan());
            }
            if(path instanceof SurroundChannel){
                processPanForSurroundMaster(auxBLayerComp);
            }else{
                processNotASurroundMaster(auxBLayerComp);
            }

        }
    }




    /**
     * Updates the range values for all components
     */
    private void updateRangeValues(){
        AuxSendSnapshotDetails snapshotDetails = model.getSnapshotDetails();
        int pathNum = snapshotDetails.getPath();
        int maxPan = snapshotDetails.getMaxPan();
        int minPan = snapshotDetails.getMinPan();
        int levelScale = snapshotDetails.getLevelScale();

        Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
        Fader fader = null;
        Color trimodColour = DeskColours.GREEN_ON;
        // The trimod colour follows the layer: green when the viewed path is its fader's A path,
        // the B-layer colour otherwise, and green when the path is unknown.
        if(path != null){
            fader  = path.getFader();
            Path pathA = fader.getPathA();
            if(path.equals(pathA)){
                trimodColour = DeskColours.GREEN_ON;
            }else{
                trimodColour = DeskColours.B_LAYER_HI;
            }
        }

        AuxSendComp auxComp;
        for(int i = 0; i < auxComponents.size(); i++){
            auxComp = (AuxSendComp)auxComponents.get(new Integer(i));
            auxComp.updateRangeValues(maxPan, minPan, levelScale, trimodColour);
        }
    }
    /**
     * Gets the control and applies the appropriate visual to the on button
     * and CUT buttons.
     * @param control control bits
     * @param source source type
     */
    private void processControl(AuxSendComp auxComp, int control, int source){
        boolean showCut = false;

        // Bit 0 lights the on button. CUT shows only when the source is pre fade (2), the send is
        // on, and bit 2, 3 or 6 is set.
        BitSet controlSet = BitSetFactory.getBitSet(control);
        Boolean controlSetVal = controlSet.get(0) ? Boolean.TRUE : Boolean.FALSE;
        boolean lightOnBtn = controlSetVal.booleanValue();
        auxComp.updateOnBtn(lightOnBtn);

        //If control is true and the source is pre then show cut.
        controlSetVal = controlSet.get(2) ? Boolean.TRUE : Boolean.FALSE;
        boolean bitTwo = controlSetVal.booleanValue();

        controlSetVal = controlSet.get(3) ? Boolean.TRUE : Boolean.FALSE;
        boolean bitThree = controlSetVal.booleanValue();

        controlSetVal = controlSet.get(6) ? Boolean.TRUE : Boolean.FALSE;
        boolean bitSix = controlSetVal.booleanValue();

        if(source == 2 && lightOnBtn == true){
            if(bitTwo || bitThree || bitSix){
                showCut = true;
            }
        }
        auxComp.updateCut(showCut);
    }

    /**
     * Gets the source and applies the appropriate visual to the pre button.
     * 2 = pre fade source
     * @param source source type
     */
    private void processSource(AuxSendComp auxComp, int source){
        boolean lightPreBtn = false;
        if(source == 2){
            lightPreBtn = true;
        }
        //Change the pre button to the appropriate state.
        auxComp.updatePreBtn(lightPreBtn);
    }

    /**
     * Sends the level value to the trimod to apply the appropriate visual
     * adjustment to the volume bar and lcd.
     * @param level level
     */
    private void processLevel(AuxSendComp auxComp, int level){
        auxComp.updateTrimodText(level);
        auxComp.updateTrimodVal(level);
    }


    /**
     * Displays the aux with two trimods. The first trimod will always be used
     * to display the level.
     */
    private void processStereo(AuxSendComp auxComp, int level, int pan){
        auxComp.updateStereoTrimodVal(level, pan);
    }

    /**
     * Updates the pan trimod in the second row.
     * @param pan
     */
    private void processPan(AuxSendComp auxComp, int pan){
         auxComp.updatePanTrimod(pan);
    }

    /**
     * Sets the trimod graphics of each aux pair according to whether the aux is stereo or mono.
     */
    private void updateAuxInStereo(){
        for(int i = 0; i < auxComponents.size()/2; i++){
            AuxPair auxPair = BussesModel.getBussesModel().getAuxPair(i);
            AuxSendComp auxALayerComp = (AuxSendComp)auxComponents.get(new Integer(i));
            AuxSendComp auxBLayerComp = (AuxSendComp)auxComponents.get(new Integer(i + AudioSystem.getAudioSystem().getNumberOfAuxPairs()));
            if(auxPair.isStereo()){
                // Stereo pairs use the stereo and pan graphics with the B component showing pan;
                // mono pairs use the mono graphic on both.
                auxALayerComp.changeTrimodGraphic(AuxSendComp.STEREO_GRAPHIC);
                auxBLayerComp.changeTrimodGraphic(AuxSendComp.PAN_GRAPHIC);
                auxBLayerComp.displayingPan(true);
            }
            else{
                auxALayerComp.changeTrimodGraphic(AuxSendComp.MONO_GRAPHIC);
                auxBLayerComp.changeTrimodGraphic(AuxSendComp.MONO_GRAPHIC);
                auxBLayerComp.displayingPan(false);
            }

        }
    }

    /**
     * A path belonging to a surround master is being viewed, so the pan trimod
     * is updated accordingly.
     * @param auxComp
     */
    private void processPanForSurroundMaster(AuxSendComp auxComp){
        auxComp.processPanForSurroundMaster();
    }

    /**
     * The path being viewed is not a surround master so revert the pan trimod back
     * to how it was if necessary.
     * @param auxComp
     */
    private void processNotASurroundMaster(AuxSendComp auxComp){
        auxComp.processNotASurroundMaster();
    }

    public boolean isLockable() {
        return true;
    }

    public ViewProvider getViewProvider() {
       return AuxSendViewProvider.instance;
    }

    public void modelDeactivate() {
        deactivate();
    }
}
