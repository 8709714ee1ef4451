/*
 * Lays out and refreshes the auxiliary output panel: a bold title row above a grid of output
 * components, two per aux pair, split into an A layer (the first half of the list) and a B layer
 * (the second half). setupScreenForDeskType builds the components and places them in four rows.
 * snapshotUpdate then reads the shared AuxOutputModel and pushes level, AFL and cut state to each
 * component, treating a stereo pair as one strip and a mono pair as two. Views are handed out
 * through the AuxOutputOPViewProvider singleton.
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

public class AuxOutputOPView extends AbstractAuxOutputView implements Activateable, Lockable {

	static ResourceBundle res = ResourceBundle
	.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    /**
     * Card name is read from the bundle when the class loads, so a missing key fails class
     * initialisation rather than a later lookup.
     */
    public static final String CARDNAME = res.getString("auxOutputOPCard");
    private JPanel opPanelLblHolder;
    private JLabel opPanelLbl;

    /**
     * Unlike the model-taking constructor, this one calls jbInit itself.
     */
    public AuxOutputOPView() {
        jbInit();
    }

    public AuxOutputOPView(AuxOutputModel model) {
        super(model);
    }

    @Override
    protected void jbInit() {
        super.jbInit();
        opPanelLbl  = new JLabel(res.getString("AUXILIARY_OUTPUT"));
        opPanelLbl.setFont(new Font(res.getString("Dialog"), Font.BOLD, 16));

        opPanelLblHolder = new JPanel();
        opPanelLblHolder.add(opPanelLbl);

        // The title sits in row 0 and spans five grid columns; the aux components fill rows 1 to 4
        // below it.
        add(opPanelLblHolder, new GridBagConstraints(0, 0, 5, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
    }

    @Override
    protected void setupScreenForDeskType() {
        // Two components per aux pair: indices below the pair count form the A layer and the rest
        // the B layer, so 8 pairs give 16 components, 0 to 7 and 8 to 15.
        int numAuxComponents = AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2;

        for(int i = 0; i <  numAuxComponents; i++){
            AuxOutputOPComp auxOutputOPComp = new AuxOutputOPComp(i, model);
            auxComponents.add(auxOutputOPComp.getComponentId(), auxOutputOPComp);
        }

        // Each row holds a quarter of the components. With 8 pairs that is 4 per row: row 1 gets A
        // indices 0 to 3, row 2 B indices 8 to 11, row 3 A indices 4 to 7 and row 4 B indices 12
        // to 15, so each A component sits directly above its B partner.
        int numAuxCompsOnRow = (numAuxComponents / 4);

        int xPos = 0;
        int numberOfAuxPairs = AudioSystem.getAudioSystem().getNumberOfAuxPairs();

        for (int i = 0; i < numAuxCompsOnRow; i++) {
            AuxOutputOPComp auxOutputOPComp = (AuxOutputOPComp) auxComponents.get(i);
            add(auxOutputOPComp, new GridBagConstraints(xPos, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;
        }


        xPos = 0;
        for (int i = numberOfAuxPairs; i < numberOfAuxPairs + numAuxCompsOnRow; i++) {
            AuxOutputOPComp auxOutputOPComp = (AuxOutputOPComp) auxComponents.get(i);
            // The 5-pixel bottom inset on row 2 separates the first A/B block from the second.
            add(auxOutputOPComp, new GridBagConstraints(xPos, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(0, 2, 5, 2), 0, 0));
            xPos++;
        }

        xPos = 0;
        for (int i = numAuxCompsOnRow; i < (numAuxCompsOnRow * 2); i++) {
            AuxOutputOPComp auxOutputOPComp = (AuxOutputOPComp) auxComponents.get(i);
            add(auxOutputOPComp, new GridBagConstraints(xPos, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;
        }

        xPos = 0;
        for (int i = (numberOfAuxPairs + numAuxCompsOnRow); i < numAuxComponents; i++) {
            AuxOutputOPComp auxOutputOPComp = (AuxOutputOPComp) auxComponents.get(i);
            add(auxOutputOPComp, new GridBagConstraints(xPos, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
            xPos++;
        }

    }


    /**
     * Only forwards the AFL flag to the component's AFL button.
     */
    private void processAfl(AuxOutputOPComp auxComp, boolean isAfl) {
        auxComp.updateAflBtn(isAfl);
    }

    @Override
    protected void processControl(AbstractAuxOutputComp auxComp, int control) {

        // The control word becomes a bit set, and only bit 0 is read; it drives the cut button.
        BitSet controlSet = BitSetFactory.getBitSet(control);
        AuxOutputOPComp opComp = (AuxOutputOPComp) auxComp;
        opComp.updateCutBtn(controlSet.get(0));

    }

    @Override
    protected void snapshotUpdate() {
        // The level scale is refreshed before any component is updated.
        updateLevelScale();
        // Walks only the A-layer half; each pass also handles the B partner found at index plus
        // the pair count.
        for (int index = 0; index < auxComponents.size() / 2; index++) {
            AuxOutputOPComp auxALayerComp = (AuxOutputOPComp) auxComponents.get(index);
            AuxOutputOPComp auxBLayerComp = (AuxOutputOPComp) auxComponents.get(index +
                                                AudioSystem.getAudioSystem().getNumberOfAuxPairs());
            AuxOutputCompDetails aLayerCompDetails = model.getAuxComponentDetails(index);
            // B-layer model details are looked up at index plus MiscValues.MAX_AUXES, an offset
            // separate from the view's pair-count offset.
            AuxOutputCompDetails bLayerCompDetails = model.getAuxComponentDetails(index + MiscValues.MAX_AUXES);

            boolean aflOne = model.getAuxAflOne(index);
            boolean aflEleven = model.getAuxAflEleven(index);

            AuxPair auxPair = BussesModel.getBussesModel().getAuxPair(index);
            // A stereo pair is shown only on its A component, with the stereo level, AFL one and
            // control, and the B component is left as it was. A mono pair updates both components,
            // using AFL one for A and AFL eleven for B.
            if(auxPair.isStereo()){
                processStereoLevel(auxALayerComp, aLayerCompDetails.getAuxOpLevel());
                processAfl(auxALayerComp,aflOne);
                processControl(auxALayerComp, aLayerCompDetails.getControl());
            } else {
                processControl(auxALayerComp, aLayerCompDetails.getControl());
                processAfl(auxALayerComp,aflOne);
                processControl(auxBLayerComp, bLayerCompDetails.getControl());
                processAfl(auxBLayerComp,aflEleven);

                processMonoLevel(auxALayerComp, aLayerCompDetails.getAuxOpLevel());
                processMonoLevel(auxBLayerComp, bLayerCompDetails.getAuxOpLevel());
            }
        }
    }

    /**
     * Returns the shared provider singleton rather than creating a new provider.
     */
    public ViewProvider getViewProvider() {
        return AuxOutputOPViewProvider.instance;
    }

    @Override
    public boolean isLockable() {
        return true;
    }

    /**
     * Deactivation requested by the model is routed to the view's own deactivate.
     */
    public void modelDeactivate() {
        deactivate();
    }
}
