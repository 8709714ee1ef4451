/*
 * Chooses the status icon shown beside a port: a node-unavailable image, a grab-in-progress icon,
 * a local or remote owner icon, or the node state's own image. The input and output lookups check
 * the key, fetch the port from the audio system and pass it to the same icon logic. All three
 * return null when networking is off or no port is found.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.network.RemoteNodeState;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.model.network.NetworkModel;

import javax.swing.ImageIcon;

public final class PortIconMgr {

  private static final ImageIcon OWNER_ICON = ImageMgr.getImageIcon("owned");
  private static final ImageIcon LOCAL_OWNER_ICON = ImageMgr.getImageIcon("localOwner");
  private static final ImageIcon SWING_OWNER_ICON = ImageMgr.getImageIcon("swingOwner");

  private PortIconMgr() {
  }


  public static ImageIcon getIconForInput(PortKey portKey) {
    ImageIcon icon = null;
    if (isPortValid(portKey)) {

      if (AudioSystem.getAudioSystem().inputPortExists(portKey)) {
        Port port = AudioSystem.getAudioSystem().getInputPort(portKey);
        icon = PortIconMgr.getIcon(port);
      }

    }
    return icon;
  }

  /**
   * A key is valid only when networking is on, the key is not null, it is not NO_PORT and its node
   * number is not 256.
   */
  private static boolean isPortValid(PortKey portKey) {
    return AudioSystem.getAudioSystem().isNetworkEnabled() && portKey != null && !portKey.equals(MiscValues.NO_PORT) &&
        !(portKey.getNode().intValue() == 256);
  }

  public static ImageIcon getIconForOutput(PortKey portKey) {
    ImageIcon icon = null;
    if (isPortValid(portKey)) {
      if (AudioSystem.getAudioSystem().outputPortExists(portKey)) {
        Port port = AudioSystem.getAudioSystem().getOutputPort(portKey);
        icon = PortIconMgr.getIcon(port);
      }
    }
    return icon;
  }

  public static ImageIcon getIcon(AssignableSetupEntity ase) {
    ImageIcon icon = null;
    // Null entities, blank ports and blank inserts get no icon.
    if (AudioSystem.getAudioSystem().isNetworkEnabled() && ase != null && ase != BlankPort.BLANK && ase != Insert.BLANK) {
      RemoteNodeState nodeState = NetworkModel.instance().getNodeState(ase.getNode());
      // An unavailable node outranks ownership, so a port on it shows the unavailable image even
      // when it is owned or being grabbed.
      if (nodeState == RemoteNodeState.REMOTE_UNAVAILABLE) {
        icon = RemoteNodeState.REMOTE_UNAVAILABLE.getImage();
      }
      else if (ase.getOwner() != null && ase.getOwner().willGrab()) {
        icon = SWING_OWNER_ICON;//Attempting a grab
      }
      else if (ase.getOwner() != null && ase.getOwner().hasOwner()) {
        if (ase.getOwner().isLocalIp()) {
          icon = LOCAL_OWNER_ICON;
        }
        else {
          icon = OWNER_ICON;
        }
      }
      else {
        // With no owner and no pending grab, the node state's own image is used.
        icon = nodeState.getImage();
      }
    }
    return icon;

  }
}
