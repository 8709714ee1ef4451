/*
 * Builds the direct-input aux output panel: a bold heading on the top row, then one
 * AuxOutputDirComp per aux channel (two per aux pair) placed on four grid rows below it.
 * setupScreenForDeskType creates the comps and places them. snapshotUpdate pairs each A-layer comp
 * with its B-layer comp and feeds them level and control data read from the shared AuxOutputModel.
 * Stereo pairs are driven through the A comp only, and mono pairs through both. getViewProvider
 * returns the singleton provider, and modelDeactivate forwards to deactivate.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.BitSetFactory;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.busses.AuxPair;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputCompDetails;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.BitSet;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AuxOutputDirView extends AbstractAuxOutputView implements Activateable, Lockable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    /**
     * The card name comes from the resource bundle when the class loads, so a missing key fails
     * class initialisation with a MissingResourceException.
     */
    public static final String CARDNAME = res.getString("auxOutputDirCard");


    private JPanel dirPanelLblHolder;
    private JLabel dirPanelLbl;


    /**
     * Constructor for the AuxOutputDirView object
     */
    public AuxOutputDirView() {
        // Only this no-arg constructor calls jbInit here; the model constructor below just
        // delegates to the superclass.
        jbInit();
    }


    /**
     * Constructor for the AuxOutputDirView object
     *
     * @param model the aux output model
     */
    public AuxOutputDirView(AuxOutputModel model) {
        super(model);
    }


    protected void jbInit() {
        super.jbInit();

        dirPanelLbl = new JLabel(res.getString("AUXILIARY_DIRECT"));
        dirPanelLbl.setFont(new Font(res.getString("Dialog"), Font.BOLD, 16));
        dirPanelLblHolder = new JPanel();
        dirPanelLblHolder.add(dirPanelLbl);
        // The heading spans five grid columns on row 0, so the comp rows start at grid row 1.
        this.add(dirPanelLblHolder, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));


    }


    protected void setupScreenForDeskType() {
        // There are two comps per aux pair. For example, 8 pairs give 16 comps with ids 0 to 15,
        // where A-layer comps come first and B-layer comps start at index 8.
        int numAuxComponents = AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2;

        for (int i = 0; i < numAuxComponents; i++) {
            AuxOutputDirComp auxOutputDirComp = new AuxOutputDirComp(i, model);
            auxComponents.add(auxOutputDirComp.getComponentId(), auxOutputDirComp);
        }

        // The list holds the A layer comps first, then the B layer comps.
        // The comps are split over four rows, a quarter of the list on each row.
        int numAuxCompsOnRow = numAuxComponents / 4;
        int numberOfAuxPairs = AudioSystem.getAudioSystem().getNumberOfAuxPairs();

        // first half of the A layer aux comps
        int xPos = 0;
        // Row 1 holds A comps 0 to numAuxCompsOnRow-1. With 8 pairs that is indices 0 to 3.
        for (int i = 0; i < numAuxCompsOnRow; i++) {


            AuxOutputDirComp auxOutputDirComp = (AuxOutputDirComp) auxComponents.get(i);

            this.add(auxOutputDirComp
                    , new GridBagConstraints(xPos, 1, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;
        }

        // first half of the B layer aux comps

        xPos = 0;


        // Row 2 starts at numberOfAuxPairs, the first B comp. With 8 pairs it holds indices 8 to
        // 11, and its larger bottom inset separates the first A/B rows from the second.
        for (int i = numberOfAuxPairs; i < numberOfAuxPairs + numAuxCompsOnRow; i++) {


            AuxOutputDirComp auxOutputDirComp = (AuxOutputDirComp) auxComponents.get(i);

            this.add(auxOutputDirComp
                    , new GridBagConstraints(xPos, 2, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 5, 2), 0, 0));
            xPos++;
        }


        xPos = 0;
        // second half of the A layer aux comps
        for (int i = numAuxCompsOnRow; i < numAuxCompsOnRow * 2; i++) {


            AuxOutputDirComp auxOutputDirComp = (AuxOutputDirComp) auxComponents.get(i);

            this.add(auxOutputDirComp
                    , new GridBagConstraints(xPos, 3, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;


        }

        xPos = 0;

        // second half of the B layer aux comps
        for (int i = numberOfAuxPairs + numAuxCompsOnRow; i < numAuxComponents; i++) {

            AuxOutputDirComp auxOutputDirComp = (AuxOutputDirComp) auxComponents.get(i);

            this.add(auxOutputDirComp
                    , new GridBagConstraints(xPos, 4, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;


        }
    }


    protected void processControl(AbstractAuxOutputComp auxComp, int control) {
        // Only bit 1 of the bit set built from the control value is used, and it sets the
        // direct-input button's selection.
        BitSet controlSet = BitSetFactory.getBitSet(control);
        AuxOutputDirComp dirComp = (AuxOutputDirComp) auxComp;
        dirComp.updateDirIpBtn(controlSet.get(1));
    }

    protected void snapshotUpdate() {
        // The level scale is refreshed before any comp level is applied.
        updateLevelScale();

        // The loop runs over half the list, so each index visits one A comp and its B partner. In
        // the view list the B comp sits at index + number of aux pairs. In the model, the B
        // details sit at index + MiscValues.MAX_AUXES.
        for (int index = 0; index < auxComponents.size() / 2; index++) {

            AbstractAuxOutputComp auxALayerComp = (AbstractAuxOutputComp) auxComponents.get(index);
            AbstractAuxOutputComp auxBLayerComp = (AbstractAuxOutputComp) auxComponents.get(index + AudioSystem.getAudioSystem().getNumberOfAuxPairs());

            AuxOutputCompDetails aLayerCompDetails = model.getAuxComponentDetails(index);
            AuxOutputCompDetails bLayerCompDetails = model.getAuxComponentDetails(index + MiscValues.MAX_AUXES);

            AuxPair auxPair = BussesModel.getBussesModel().getAuxPair(index);

            // A stereo pair is shown on the A comp alone; the B comp and its details are not
            // touched.
            if (auxPair.isStereo()) {
                processStereoLevel(auxALayerComp, aLayerCompDetails.getAuxDirIpLevel());
                processControl(auxALayerComp, aLayerCompDetails.getControl());
            } else {
                processControl(auxALayerComp, aLayerCompDetails.getControl());
                processControl(auxBLayerComp, bLayerCompDetails.getControl());

                processMonoLevel(auxALayerComp, aLayerCompDetails.getAuxDirIpLevel());
                processMonoLevel(auxBLayerComp, bLayerCompDetails.getAuxDirIpLevel());

            }
        }
    }

    public boolean isLockable() {
        // This view always reports itself as lockable.
        return true;
    }

    /**
     * Gets the provider of the AuxOutputDirView object
     *
     * @return The provider value
     */
    public ViewProvider getViewProvider() {
        return AuxOutputDirViewProvider.instance;
    }


    public void modelDeactivate() {

        deactivate();
    }
}
