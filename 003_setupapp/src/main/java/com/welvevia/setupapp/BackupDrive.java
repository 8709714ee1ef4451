/*
 * Shows a combo of the file-system roots, preceded by a None entry, and maps it to and from the
 * Drive item under the Misc heading of the setup ini file. load selects the stored drive, or None
 * when the stored value is empty. save writes the selection back, storing an empty string for
 * None, and passes the same value to FileCopyUtil.
 */
package com.welvevia.setupapp;

import com.welvevia.util.FileCopyUtil;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for choosing the drive that backups are saved to.
 */
public class BackupDrive extends JPanel {

     private JLabel driveLabel = new JLabel();
     private JComboBox driveCB;

     /**
      * Always at combo index 0, so the roots fill indices 1 onward; the identity test in save
      * matches because the combo holds this very constant.
      */
     private final static String NONE = "None";

     public BackupDrive() {
          super();
          jbInit();
     }
     private void jbInit() {

          File[] drives = File.listRoots();
          String[] driveNames = new String[drives.length+1];
          driveNames[0] = BackupDrive.NONE;
          for (int index = 0; index < drives.length; index++) {
               File drive = drives[index];
               driveNames[index+1] = drive.getPath();
          }
          driveCB = new JComboBox(driveNames);

          driveLabel.setText("Select Drive to save backups to");

          this.setBorder(BorderFactory.createRaisedBevelBorder());

          this.add(driveLabel, null);
          this.add(driveCB, null);

     }
     public void load(IniFile setupIni)
          throws IniFileHeadingException,
                 IniFileItemException {
          String driveName = setupIni.getValue("Misc", "Drive");
          if (driveName.length() == 0) {
               driveName = BackupDrive.NONE;
          }
          // A stored drive that is not among the current roots leaves the selection unchanged,
          // since a non-editable JComboBox ignores items it does not hold.
          driveCB.setSelectedItem(driveName);
     }
     public void save(IniFile setupIni) {
          String driveName = (String) driveCB.getSelectedItem();
          if ((driveName == null) || (driveName == BackupDrive.NONE)) {
               driveName = "";
          }
          setupIni.setValue("Misc", "Drive", driveName);
          FileCopyUtil.setDrive(driveName);
     }
}
