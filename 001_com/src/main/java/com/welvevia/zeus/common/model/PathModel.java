package com.welvevia.zeus.common.model;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.ChannelInput;
import com.welvevia.zeus.common.data.DummyPath;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.GroupMono;
import com.welvevia.zeus.common.data.GroupStereo;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.PortChannelInput;
import com.welvevia.zeus.common.data.SpillMain;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.autoFade.AutoFade;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class PathModel extends CountRefModel{
	public static final EventType PATH_UPDATED = new DefaultEventType();
	public static final EventType PATH_INSERT_UPDATED = new DefaultEventType();
	public static final EventType PATH_ADDED = new DefaultEventType();
	public static final EventType CHANNEL_UPDATED = new DefaultEventType();
	public static final EventType PATH_AUTO_FADE_UPDATED = new DefaultEventType();
	public static final EventType DOWNMIX_UPDATED = new DefaultEventType();
	private static final Logger logger = Logger.getLogger(PathModel.class.getName());

	private Map paths;
	
	public PathModel() {
		super("PathModel");
		
		paths = Collections.synchronizedMap(new TreeMap());
		start();
	}

	public int getPathCount() {
		return paths.size();
	}

	public Path getPath(int pathNumber) {
		if (pathNumber == 65535) { // 65535 means no path
			return null;
		}
		return (Path) paths.get(new Integer(pathNumber));
	}

	private void removePath(Path p) {
		paths.remove(new Integer(p.getPathNumber()));
	}

	private void addPath(Path p) {
		paths.put(new Integer(p.getPathNumber()), p);
	}

	public Path[] getPaths() {
		synchronized (paths) {
			Collection c = paths.values();
			Path[] pathArray = new Path[c.size()];
			return (Path[]) c.toArray(pathArray);
		}
	}
	public void sendSnapShot(){}

	public void processQueueMsg(IncomingMsg msg) {
		WelveviaDataInput dis = msg.getInputStream();
		EventType event = msg.getEventType();

		if (event == Apollo.PATH_ASSIGNMENT) {
			processPathAssignment(dis);
		} else if (event == Apollo.INPUT_STATE) {
			processInputState(dis);
		}
	}

	private void processPathAssignment(WelveviaDataInput dis) {
		try {
			int pathNumber = dis.readUnsignedShort();
			int faderNumber = dis.readUnsignedShort();
			int pathType = dis.readUnsignedByte();
			int meter = dis.readUnsignedByte();

			if (logger.isInfoEnabled()) {
				logger.info("PathAssignment - pathNumber: " + pathNumber + " faderNumber: " + faderNumber + " type: " + pathType);
			}

			boolean change = false;

			Path path = getPath(pathNumber);
			String dummyPathLabel = "";
			AudioSystem as = AudioSystem.getAudioSystem();
			if (path instanceof DummyPath) {
				dummyPathLabel = path.getLabel();
				removePath(path);
				path = null;
			}
			if (pathNumber != 65535) {
				if (path == null) {
					change = true;
					switch (pathType) {
						case 0:
							path = new StereoChannel(pathNumber);
							break;
						case 1:
						case 6:
							path = new MonoChannel(pathNumber);
							break;
						case 7:
							path = new SurroundChannel(pathNumber);
							if(dummyPathLabel.length() > 0){
								path.setLabel(dummyPathLabel);
								((SurroundChannel) path).getInput1().setLabel(dummyPathLabel);
								((SurroundChannel) path).getInput2().setLabel(dummyPathLabel);
							}
							
							break;
						case 2:
							path = new GroupStereo(pathNumber, as.getGroupNumber(pathNumber));
							break;
						case 3:
							path = new GroupMono(pathNumber, as.getGroupNumber(pathNumber));
							break;
						case 8:
							path = new Group(pathNumber, as.getGroupNumber(pathNumber));
							break;
						case 4:
							path = new Main(pathNumber, as.getMainNumber(pathNumber));
							break;
						case 9:
						case 10:
							path = new SpillMain(pathNumber, as.getMainNumber(pathNumber));
							break;
						
						default:
							logger.warn("Ignoring path with type " + pathType);
					}

					if (path != null) {
						addPath(path);
						super.fireEventChanged(PATH_ADDED, path);
					}
				}

				if (path != null) {
					change = change || (path.getMeter() != meter);
					path.setMeter(meter);

					Fader fader = ConsoleState.getConsoleState().getFaderModel().getFader(faderNumber);

					change = change || ((path.getFader() == null) || ((path.getFader() != null) && !path.getFader().equals(fader)));
					if (change) {
						path.setFader(fader);
						firePathUpdated(path);
					}
				}
			}
		} catch (IOException e) {
			logger.fatal("Corrupt PATH ASSIGNMENT data from Core",e);
		}
	}

	private void processInputState(WelveviaDataInput dis) {
		try {
			boolean change = false;

			int pathNumber = dis.readShort();
			int spillLeg = dis.readShort();
			int liveInputNumber = dis.readShort();

			Integer input1PortNode = new Integer(dis.readShort());
			Integer input2PortNode = new Integer(dis.readShort());

			boolean linked = (dis.readShort() == 1);

			byte[] input1LabelBytes = new byte[8];
			dis.readFully(input1LabelBytes);
			String input1Label = new String(input1LabelBytes, 0, 8);
			if (input1Label.indexOf("\u0000") > -1) {
				input1Label = input1Label.substring(0, input1Label.indexOf("\u0000")).trim();
			} else {
				input1Label = input1Label.trim();
			}

			int input1LeftPortID = dis.readShort();
			int input1RightPortID = dis.readShort();

			int input1LeftNetPort = dis.readShort();
			int input1RightNetPort = dis.readShort();

			if (logger.isInfoEnabled()) {
				logger.info("path:" + pathNumber+ " spillLeg: " + spillLeg + " liveInputNumber: " + liveInputNumber);

				logger.info("input1state - label: /" + input1Label + "/ input1PortNode: " + input1PortNode + " input1LeftPortID: " + input1LeftPortID + " input1RightPortID: " + input1RightPortID);
				logger.info("input1LeftNetPort: " + input1LeftNetPort + " input1RightNetPort: " + input1RightNetPort);
			}

			if (!input1PortNode.equals(AudioSystem.LOCAL_DESK_NODE)) {
				input1LeftPortID = input1LeftNetPort;
				input1RightPortID = input1RightNetPort;
			}

			byte[] input2LabelBytes = new byte[8];
			dis.readFully(input2LabelBytes);
			String input2Label = new String(input2LabelBytes, 0, 8);
			if (input2Label.indexOf("\u0000") > -1) {
				input2Label = input2Label.substring(0, input2Label.indexOf("\u0000")).trim();
			} else {
				input2Label = input2Label.trim();
			}

			int input2LeftPortID = dis.readShort();
			int input2RightPortID = dis.readShort();

			int input2LeftNetPort = dis.readShort();
			int input2RightNetPort = dis.readShort();

			if (logger.isInfoEnabled()) {
				logger.info("input2state - label: /" + input2Label + "/ input2PortNode: " + input2PortNode + " input2LeftPortID: " + input2LeftPortID + " input2RightPortID: " + input2RightPortID);
				logger.info("input2LeftNetPort: " + input2LeftNetPort + " input2RightNetPort: " + input2RightNetPort);
			}

			if (!input2PortNode.equals(AudioSystem.LOCAL_DESK_NODE)) {
				input2LeftPortID = input2LeftNetPort;
				input2RightPortID = input2RightNetPort;
			}

			Path path = getPath(pathNumber);

			if (logger.isInfoEnabled()) {
				logger.info("input state - pathNumber: " + pathNumber + " input1LeftPortID: " + input1LeftPortID + " input1RightPortID: " + input1RightPortID);
			}

			if (path != null) {
				path.setLabel(input1Label);

				//update link state variable
				boolean linkChanged = (path.isLinked() != linked);
				path.setLinked(linked);

				if (path instanceof Channel) {
					Channel channel = (Channel) path;
					
					PortChannelInput input1 = channel.getInput1();					
					PortKey left1PortKey = new PortKey(input1LeftPortID, input1PortNode);
					PortKey right1PortKey = new PortKey(input1RightPortID, input1PortNode);
					boolean input1Change = updateChannelInput(input1, input1Label, left1PortKey, right1PortKey, spillLeg);
					PortChannelInput input2 = channel.getInput2();			
					PortKey left2PortKey = new PortKey(input2LeftPortID, input2PortNode);
					PortKey right2PortKey = new PortKey(input2RightPortID, input2PortNode);
					boolean input2Change = updateChannelInput(input2, input2Label, left2PortKey, right2PortKey, spillLeg);
					
					change = (input1Change || input2Change);

					if (liveInputNumber == 1) {
						change = updateLiveInput(channel,input1,change);
					} else if (liveInputNumber == 2) {  
						change = updateLiveInput(channel,input2,change);
					}
					
					if (change) {
						super.fireEventChanged(CHANNEL_UPDATED, channel);
					}
				}
				else {
					super.fireEventChanged(PATH_UPDATED, path);
				}

				//fire an update if the link state has changed
				if (linkChanged) {
					super.fireEventChanged(PATH_UPDATED, path);
				}
			} else if ((pathNumber >= 410) && (pathNumber <= 487)) {
				// unknown path in this range: keep a placeholder until its assignment arrives
				DummyPath dummy = new DummyPath(pathNumber);
				addPath(dummy);
			}

		} catch (IOException e) {
			logger.fatal("Corrupt INPUT STATE data from Core",e);
		}
	}


	private boolean updateLiveInput(Channel channel, PortChannelInput input,boolean change){
		if ((channel.getLiveInput() == null && input != null) ||
				(channel.getLiveInput() != null && !channel.getLiveInput().equals(input))) {
			change = true;
			channel.setLiveInput(input);
		}
		return change;
	}
	
	private boolean updateChannelInput(ChannelInput channelInput, String label, PortKey leftPortKey, PortKey rightPortKey, int spillLeg) {
		boolean change = false;
		
		// Update the label	
		String origLabel = channelInput.getLabel();
		channelInput.setLabel(label);
		change = !label.equals(origLabel);
		
		// Update the left input
		if (AudioSystem.getAudioSystem().inputPortExists(leftPortKey)) {
			try {
				Port leftPort = AudioSystem.getAudioSystem().getInputPort(leftPortKey);
				AssignableSetupEntity origPort = channelInput.getLeftASEFromSpill(spillLeg);
				if ((leftPort == null && origPort != null) ||
					(leftPort != null && !leftPort.equals(origPort)))  {
					change = true;

					if (origPort != null) {
						// Origin port/ase no longer in use by this path
						OwnershipModel ownershipModel = ConsoleState.getConsoleState().getOwnershipModel();
						boolean willGrab = true;
						ownershipModel.updateWillGrab(origPort.getPortKey(), willGrab);
					}

					channelInput.setLeftASEFromSpill(leftPort, spillLeg);	
				}
			}
			catch (Exception ex) {
				logger.warn("could not get " + leftPortKey, ex);				
			}
		}
		else {
			logger.warn(leftPortKey + " does not exist");
		}
		
		if (spillLeg == 0 || spillLeg == 3) {
			// Update the right input, only for spill legs 0 and 3
			if (AudioSystem.getAudioSystem().inputPortExists(rightPortKey)) {
				try {
					Port rightPort = AudioSystem.getAudioSystem().getInputPort(rightPortKey);
					AssignableSetupEntity origPort = channelInput.getRightASEFromSpill(spillLeg);
					
					if ((origPort != null && rightPort == null) ||
							(rightPort != null && !rightPort.equals(origPort))) {
							change = true;
							if (origPort != null) {
								// Origin port/ase no longer in use by this path
								OwnershipModel ownershipModel = ConsoleState.getConsoleState().getOwnershipModel();
								boolean willGrab = true;
								ownershipModel.updateWillGrab(origPort.getPortKey(), willGrab);
							}

						channelInput.setRightASEFromSpill(rightPort, spillLeg);
					}
				}
				catch (Exception ex) {
					logger.warn("could not get " + rightPortKey, ex);				
				}
			}
			else {
				logger.warn(rightPortKey + " does not exist");
			}
		}
		
		return change;
	}

	public void updateDownmix(int pathNumber, boolean downMix) {
		Path path = getPath(pathNumber);
		boolean change = false;
		if (path != null) {
			if (path instanceof SurroundChannel) {
				change = ((SurroundChannel) path).setDownMix(downMix);
			}else if(path instanceof Group){
				change = ((Group) path).setDownMix(downMix);
			}
		}
		if (change) {
			super.fireEventChanged(DOWNMIX_UPDATED, path);
		}
	}

	public void updateInsertPatchedToPath(int insertNum, int pathNum,
			int spillLeg) {
		Path path = getPath(pathNum);
		boolean change = false;
		if (path != null) {
			if (insertNum == 255) { // 255 means no insert
				Insert insertFromSpill = path.getInsert().getInsertFromSpill(spillLeg);
				if (insertFromSpill == null){
					logger.error("could not get insert from the leg " + spillLeg + " path "+pathNum + " insert " + insertNum);
				}else if(insertFromSpill == Insert.BLANK){
					// no need to do anything
				}else{
					change = true;
					path.getInsert().setLeftASEFromSpill(Insert.BLANK, spillLeg);
					path.getInsert().setRightASEFromSpill(Insert.BLANK, spillLeg);
				}
			} else {

				if (path.getInsert().getInsertFromSpill(spillLeg).getID() != insertNum) {
					change = true;
					Insert insert = AudioSystem.getAudioSystem().getInsert(insertNum);
					path.getInsert().setLeftASEFromSpill(insert,spillLeg);
					if (assignRightLegOfInsert(path, spillLeg)) {
						Insert rhsInsert = AudioSystem.getAudioSystem().getInsert((insertNum+1));
						path.getInsert().setRightASEFromSpill(rhsInsert, spillLeg);
					}
				}
			}

			if (change) {
				super.fireEventChanged(PATH_INSERT_UPDATED, path);
			}
		}
	}

	private boolean assignRightLegOfInsert(Path path, int spillLeg) {
		boolean result = true;
		if (spillLeg == 1 || spillLeg == 2){
			// spine alt leg
			result = false;
		}else{
			if (path instanceof MonoChannel) {
				result = false;
			}else if (path instanceof Group) {
				GroupData groupData = BussesModel.getBussesModel().getGroupData(((Group)path).getGroupNumber());
				if (groupData.isMono()) {
					result = false;
				}
			}
		}
		return result;
	}

	public void updateAutoFadePatchedToPath(AutoFade autoFade, int pathNum) {
		Path path = getPath(pathNum);
		if (path != null) {
			path.setAutoFade(autoFade);
		}
		super.fireEventChanged(PATH_AUTO_FADE_UPDATED, path);
		
	}

	void firePathUpdated(Path path) {
		super.fireEventChanged(PATH_UPDATED, path);
	}
	
    public boolean isValidPath(Path path,  int pathNum) {
        return path != null && pathNum >= 0 && pathNum <= 488;
    }

	public String toString() {
		return "[PathModel: " + getPathCount() + " paths]";
	}

	protected void registerListeners() {
		ApolloMgr.instance().addListener(this, Apollo.PATH_ASSIGNMENT);
		ApolloMgr.instance().addListener(this, Apollo.INPUT_STATE);
	}

	protected void unregisterListeners() {
		ApolloMgr.instance().removeListener(this, Apollo.PATH_ASSIGNMENT);
		ApolloMgr.instance().removeListener(this, Apollo.INPUT_STATE);
	}
}
