/*
 * Shows a red button that toggles replay mode on the desk. Pressing it only asks the ReplayModel
 * to toggle replay. Its selected look is set from the desk state model when that model reports an
 * interrogate state change. activate() and deactivate() attach and detach that listener and switch
 * desk state updates on or off, so the button follows the desk only while it is active.
 */
package com.welvevia.zeus.common.gui.people.replay;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;
import com.welvevia.zeus.common.model.people.replay.ReplayModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the button you can press to toggle the Replay mode.
 * Its selected state follows the replay active state of the desk.
 */
public class ReplayActiveButton extends PanelButton implements Activateable {

	private ReplayModel replayModel;

	/**
	 * The last replay state applied to the button. It starts false, so if the desk first reports
	 * replay as inactive, setSelected is never called and the button keeps its constructed state.
	 */
	boolean oldReplayActive;

	private EventListener modelListener = new EventListener() {

		public void eventGenerated(EventType event, Object closure, Object source) {
			// Other desk state events are ignored, since only this one can change the replay
			// active flag.
			if (event == DeskStateModel.INTERROGATE_STATE_CHANGE)
				updateReplayButton();
		}

	};

	public ReplayActiveButton(ReplayModel replayModel) {
		this.replayModel = replayModel;
		jbInit();
	}

	private void jbInit() {

		setBackground(DeskColours.RED_OFF);
		setSelectedColour(DeskColours.RED_ON);
		setDeselectedColour(DeskColours.RED_OFF);

		setText("<html><center>Replay<p>Active</html>");

		addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				replay_actionPerformed();
			}
		});

	}

	public void activate() {
		ConsoleState.getConsoleState().getDeskStateModel().addStateListener(modelListener);
		ConsoleState.getConsoleState().deskStateModelActivate(true);
	}

	public void deactivate() {
		ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(modelListener);
		ConsoleState.getConsoleState().deskStateModelActivate(false);
	}

	private void replay_actionPerformed() {
		// This sends a toggle request only; the selection changes later in updateReplayButton,
		// once the desk reports its new state.
		replayModel.sendToggleReplayActive();
	}

	private void updateReplayButton() {
		boolean replayActive = ConsoleState.getConsoleState().getDeskStateModel().getReplayActive();
		// Calls setSelected only when the state really changes, so repeated state events leave the
		// button alone.
		if (replayActive != oldReplayActive) {
			setSelected(replayActive);
			oldReplayActive = replayActive;
		}
	}

}
