/*
 * Provides the base view holding the aux output strips, listening to an AuxOutputModel for
 * snapshot events and to BussesModel for aux changes. updateScreen does nothing until both kinds
 * of event have arrived. The first combined update applies the stereo or mono layout and then the
 * snapshot. Later snapshots only re-run snapshotUpdate until a busses event forces the layout
 * again. Subclasses build the strips and apply snapshot data.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.Activateable;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.busses.AuxPair;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputModel;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputSnapshotDetails;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

abstract public class AbstractAuxOutputView extends JPanel implements Activateable {

	public static final int NUMBER_AUX_ROWS = 4;
	
	protected GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Indexed so that an A-layer strip at idx has its B-layer partner at idx plus the number of
	 * aux pairs.
	 */
	protected List auxComponents = new ArrayList();

	protected AuxOutputModel model;

	protected BussesModel bussesModel = BussesModel.getBussesModel();

	/**
	 * Set by the first busses event and never cleared in this class, so afterwards snapshots alone
	 * can trigger updates.
	 */
	protected boolean gotStereoUpdate = false;

	/**
	 * Cleared after each screen update, so each update needs a fresh snapshot event.
	 */
	protected boolean gotSnapshotUpdate = false;

	/**
	 * Records that the stereo or mono layout has been applied since the last busses event.
	 */
	protected boolean hadStereoUpdate = false;

	protected EventListener auxOutputModelListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure, Object source) {
			if (event == AuxOutputModel.AUX_OUT_SNAPSHOT) {
				gotSnapshotUpdate = true;			
				updateScreen();
			}
		}
	};
	
	protected EventListener bussesModelListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure,
				Object source) {
			if (event == BussesModel.AUX_UPDATED) {
				// Clearing this makes the next updateScreen re-apply the stereo layout before the
				// snapshot.
				if (hadStereoUpdate)
					hadStereoUpdate = false;
				
			    gotStereoUpdate = true;
				updateScreen();
			}
		}
	};
	
	
	/**
	 * Leaves model unset and registers no listeners.
	 */
	public AbstractAuxOutputView() {
		jbInit();
	}
	
	public AbstractAuxOutputView(AuxOutputModel model) {
		this.model = model;
		model.addListener(auxOutputModelListener);
		bussesModel.addListener(bussesModelListener);
		
		jbInit();
	}

	protected void jbInit() {
		this.setLayout(gridBagLayout1);	
		setupScreenForDeskType();
	}
	
	abstract protected void setupScreenForDeskType();
	
	protected void updateAuxInStereo() {
		// For a stereo pair the A strip shows the stereo graphic and the B strip is emptied. For a
		// mono pair both strips show the mono graphic.
		for (int idx = 0; idx < auxComponents.size()/2; idx++) {
			AuxPair auxPair = BussesModel.getBussesModel().getAuxPair(idx);	
			AbstractAuxOutputComp auxALayerComp = (AbstractAuxOutputComp) auxComponents.get(idx);
			AbstractAuxOutputComp auxBLayerComp = (AbstractAuxOutputComp) auxComponents.get(idx + AudioSystem.getAudioSystem().getNumberOfAuxPairs());
			if (auxPair.isStereo()) {	
				auxALayerComp.changeTrimodGraphic(AbstractAuxOutputComp.OUT_STEREO_GRAPHIC);
				auxBLayerComp.changeTrimodGraphic(AbstractAuxOutputComp.EMPTY_MODE);	
			} else {
				auxALayerComp.changeTrimodGraphic(AbstractAuxOutputComp.OUT_MONO_GRAPHIC);
				auxBLayerComp.changeTrimodGraphic(AbstractAuxOutputComp.OUT_MONO_GRAPHIC);	
			}
		
		}		
	}	
	
	protected void updateLevelScale() {	
		AuxOutputSnapshotDetails snapshotDetails = model.getSnapshotDetails();
		int levelScale = snapshotDetails.getLevelScale();
		for (int i =0; i < auxComponents.size(); i++) {
			AbstractAuxOutputComp auxComp = (AbstractAuxOutputComp) auxComponents.get(i);
			auxComp.updateLevelScale(levelScale);
		}
	}

	
	protected void updateScreen() {
		// only update once both a stereo and a snapshot update have arrived
		if ( gotStereoUpdate && gotSnapshotUpdate) {
			// The layout is already current, so only the snapshot data is applied.
			if (hadStereoUpdate) {
				snapshotUpdate();
			} else {
				updateAuxInStereo();
				snapshotUpdate();	
				hadStereoUpdate = true;		
			}
			gotSnapshotUpdate = false;
		}
	}
	
	abstract protected void processControl(AbstractAuxOutputComp auxComp, int value);
	
	abstract protected void snapshotUpdate();
	
	protected void processStereoLevel(AbstractAuxOutputComp auxComp, int level) {	
		
		auxComp.updateStereoLevel(level);		
	}

	protected void processMonoLevel(AbstractAuxOutputComp auxComp, int dirLevel) {				
		
		auxComp.updateMonoLevel(dirLevel);		
	}

	/**
	 * Activates the snapshot model and the busses model together, and deactivate reverses both.
	 */
	public void activate() {
		model.activateModel();
		bussesModel.setActive(true);		
	}
	
	public void deactivate() {
		model.deactivateModel();
		bussesModel.setActive(false);		
	}
	
	
}
