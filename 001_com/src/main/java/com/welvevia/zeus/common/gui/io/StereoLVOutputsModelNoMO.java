/*
 * Shows the same three-column stereo table, but stereo partners are checked for and fetched among
 * the audio system's output ports, not its input ports.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;

public class StereoLVOutputsModelNoMO extends StereoLVModelNoMO {

   @Override
   protected boolean aseExists(PortKey id) {
      return AudioSystem.getAudioSystem().outputPortExists(id);
   }

   @Override
   protected AssignableSetupEntity getASE(PortKey id) {
      return AudioSystem.getAudioSystem().getOutputPort(id);
   }
}
