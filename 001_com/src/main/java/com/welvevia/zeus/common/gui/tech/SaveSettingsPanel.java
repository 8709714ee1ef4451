/*
 * Builds a titled panel with two buttons for exporting console settings to a file the user picks.
 * Pressing Save Inputs asks for a path through a save dialog, then builds a channel view model
 * over the current console's fader and path models. It activates the model, writes a two-line
 * header and one tab-separated line per row, and finally deactivates the model. Cancelling the
 * dialog ends the action before any model is built or any file is touched.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.zeus.common.gui.io.inputs.channel.BaseChannelIOViewModel;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SaveSettingsPanel extends JPanel {
   private JButton saveOutputsBtn = new ActionButton();
   private JButton saveInputsBtn = new ActionButton();
   private GridLayout gridLayout4 = new GridLayout();
   private Border border2;
   private TitledBorder titledBorder5;
   /**
    * Created on the first save and reused by later ones, parented to the application's main frame.
    */
   private FileDialog fileDialog = null;

   public SaveSettingsPanel() {
      jbInit();
   }

   private void jbInit() {
      titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"Save Settings to File");
      // The etched, titled outer border is wrapped around a 10-pixel empty inner border, so the
      // buttons sit inset from the title frame.
      border2 = BorderFactory.createCompoundBorder(titledBorder5,BorderFactory.createEmptyBorder(10,10,10,10));
      saveOutputsBtn.setText("Save Outputs");
      saveOutputsBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            saveOutputsBtn_actionPerformed(e);
         }
      });
      saveInputsBtn.setText("Save Inputs");
      saveInputsBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            saveInputsBtn_actionPerformed(e);
         }
      });
      setLayout(gridLayout4);
      setBorder(border2);
      gridLayout4.setHgap(10);
      gridLayout4.setVgap(10);
      // GridLayout's no-argument form is a single row, so the two buttons split the width equally,
      // with Save Inputs on the left because it is added first.
      add(saveInputsBtn, null);
      add(saveOutputsBtn, null);
      // GridLayout gives every cell the same size, so this 40x30 hint on one button feeds the
      // panel's preferred size and both buttons end up alike.
      saveInputsBtn.setMinimumSize(new Dimension(40, 30));
      saveInputsBtn.setPreferredSize(new Dimension(40, 30));
   }

   private void saveOutputsBtn_actionPerformed(ActionEvent e) {

   }

   private void saveInputsBtn_actionPerformed(ActionEvent e) {
      String filename = getFileToSaveTo();
      // A null name means the dialog was cancelled, and returning here leaves no file created and
      // no model activated.
      if (filename == null) {

         return;
      }
      File file = new File(filename);
      ConsoleState cs = ConsoleState.getConsoleState();
      BaseChannelIOViewModel channelViewModel = new BaseChannelIOViewModel(cs.getFaderModel(),cs.getPathModel());
      // The model is activated before any rows are read. Because deactivate sits after the catch
      // block, it runs whether or not the write failed.
      channelViewModel.activate();
      try {
         // Opening the stream creates the file or truncates an existing one. writeChars stores
         // each character as two bytes, high byte first, with no byte-order mark, so the file is
         // UTF-16 big-endian text.
         DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
         dos.writeChars("Fader\tType\tInput 1\t\tInput 2\n");
         dos.writeChars("\t\tLabel\tConn\t\tConn\n");
         int size = channelViewModel.getRowCount();
         for (int rowIndex = 0; rowIndex < size; rowIndex++) {
            // Columns 0 to 4 and 6 to 8 are written for each row and column 5 is skipped, giving
            // eight fields per line. A null cell value prints as the text null through string
            // concatenation.
            dos.writeChars(channelViewModel.getValueAt(rowIndex,0)+"\t");
            dos.writeChars(channelViewModel.getValueAt(rowIndex,1)+"\t");
            dos.writeChars(channelViewModel.getValueAt(rowIndex,2)+"\t");
            dos.writeChars(channelViewModel.getValueAt(rowIndex,3)+"\t");
            dos.writeChars(channelViewModel.getValueAt(rowIndex,4)+"\t");
            dos.writeChars(channelViewModel.getValueAt(rowIndex,6)+"\t");
            dos.writeChars(channelViewModel.getValueAt(rowIndex,7)+"\t");
            dos.writeChars(channelViewModel.getValueAt(rowIndex,8)+"\n");
         }
         dos.close();
      } catch (IOException ex) {
         ex.printStackTrace();
      }
      channelViewModel.deactivate();
   }

   private String getFileToSaveTo() {
      if (fileDialog == null) {
         fileDialog = new FileDialog(ParentFrameHolder.instance().getMainFrame(),"Select file to save to", FileDialog.SAVE);
      }
      // FileDialog is modal, so this call blocks until the user picks a file or cancels.
      fileDialog.setVisible(true);
      // the dialog was cancelled
      if (fileDialog.getFile() == null) {
         return null;
      }
      // The full path is the dialog's directory, the separator from the file.separator property
      // and the chosen name, joined in that order.
      return fileDialog.getDirectory() + System.getProperty("file.separator") + fileDialog.getFile();
   }

}
