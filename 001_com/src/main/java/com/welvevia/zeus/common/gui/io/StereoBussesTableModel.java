/*
 * Table model for stereo output busses with five columns: type, two port names and two patch
 * columns. The patch columns 3 and 4 have no port of their own. getASE redirects them to the ports
 * in columns 1 and 2, and getValueAt shows that port's patch name from the outputs model. Port
 * keys resolve against the audio system's output ports.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

public class StereoBussesTableModel extends StereoIOListViewModel{

  static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

  /**
   * Column indices of the two patch columns, which make up the patchable column set.
   */
  public static final int PORT1 = 3;
  public static final int PORT2 = 4;

  public StereoBussesTableModel(){
    super(new String[]{"WWWWW", "WWWWWWWWWWWWW", "WWWWW", "WWWWWWWWWWWWWWWW","WWWWWWWWWWWWWWWW"});
    // Replaces the inherited headings; the two port columns share one heading and so do the two
    // patch columns.
    HEADINGS = new String[]{res.getString("Type"), res.getString("PortName"), res.getString("PortName"), res.getString("patch"),res.getString("patch")};
    List<Integer> list = new ArrayList<Integer>();
    list.add(PORT1);
    list.add(PORT2);
    // A TreeSet keeps the indices ordered, and the unmodifiable wrapper stops callers changing the
    // patchable set.
    Set<Integer> set = new TreeSet<Integer>(list);
     PATCH_COLS = Collections.unmodifiableSet(set);
  }

  @Override
  protected AssignableSetupEntity getASE(PortKey portKey) {
    return AudioSystem.getAudioSystem().getOutputPort(portKey);
  }

  @Override
  protected boolean aseExists(PortKey portKey) {
    return AudioSystem.getAudioSystem().outputPortExists(portKey);
  }

  /**
   * The patch columns 3 and 4 map to the ase of port columns 1 and 2, so the
   * patch cells use the matching output port.
   */
  @Override
  public AssignableSetupEntity getASE(int row, int col) {
    AssignableSetupEntity ase;
    if(col == 3){
      ase = super.getASE(row,1);
    }else  if(col == 4){
      ase = super.getASE(row,2);
    }else {
      ase = super.getASE(row,col);
    }
    return ase;
  }

  /**
   * The patch columns 3 and 4 show the patch name of their mapped port, or
   * an empty string if there is no port.
   */
  public Object getValueAt(int row, int col){
    // Example: for row 0, column 4 looks up the port in column 2. If there is none the cell reads
    // empty; otherwise it shows that port's patch name.
    String retVal = "";
    switch(col){
      case 3:
        AssignableSetupEntity ase = getASE(row,col);
        if(ase == null){
          retVal = "";
        }else{
          retVal =  OutputsModel.getOutputsModel().getPatchName(ase.getPortKey());
        }
        break;
      case 4:
        ase = (ase = getASE(row,col));
        if(ase == null){
          retVal = "";
        }else{
          retVal =  OutputsModel.getOutputsModel().getPatchName(ase.getPortKey());
        }
        break;
      default:
        // Other columns come from the superclass and are cast to String, so their values must be
        // strings or null.
        retVal = (String)super.getValueAt(row,col);
        break;
    }
    return retVal;
  }
}
