/*
 * Swing panel with two buttons that ask a FlashFileModel to save or load the options, each after a
 * Yes/Cancel dialog, plus a progress bar driven by the model's events. setFlashFileModel must come
 * before any button press, because the handlers call the model without a null check. jbInit must
 * also be called, since the constructor does not build the layout. The model's busy events set a
 * flag that makes both buttons refuse with a warning. Progress events start the bar, advance it
 * and reset it.
 */
package com.welvevia.zeus.common.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.oas.ProgressBarPanel;
import com.welvevia.zeus.common.model.filexfer.FileData;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.optfile.OptionsFileData;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FlashFileView extends JPanel {
    static ResourceBundle res =
        ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    public static String CARDNAME = "fileCard";

        /**
         * Looked up once, when the class loads; a key missing from the bundle throws
         * MissingResourceException and the class fails to initialise.
         */
        private static final String LOAD_TEXT = res.getString("Loading");
        private static final String SAVE_TEXT = res.getString("Saving");
        /**
         * Idle text for the progress bar, restored after every transfer.
         */
        private static final String DESC_TEXT = "Sets default options for bootup/reset";
    

   private BorderLayout borderLayout1 = new BorderLayout();
   private JPanel mainPanel = new JPanel();
   private ActionButton saveButton = new ActionButton();
   private ActionButton loadButton = new ActionButton();
   private ProgressBarPanel progressBar = new ProgressBarPanel();

   /**
    * Null until setFlashFileModel is called.
    */
   private FlashFileModel fileModel;

   /**
    * Set by each START_PROGRESS event just before the bar starts, so the bar is only ever labelled
    * after a direction is known.
    */
   private String optionText;

   private boolean busy = false; // set while files are being transferred; save and load are refused then

    public FlashFileView() {
      saveButton.setEnabled(true);
      loadButton.setEnabled(true);
    }

   /**
    * The listener is added to the given model only; this method does not detach any earlier model.
    */
   public void setFlashFileModel(FlashFileModel model) {
      fileModel = model;
      fileModel.addListener(modelListener);
   }

    /**
     * The grid is one row by two columns with 20 px between columns, so the buttons sit side by
     * side, save on the left because it is added first.
     */
    public void jbInit() {
      this.setLayout(borderLayout1);
      this.setBorder(WelveviaBorderFactory.getEtchedBorder());
      mainPanel.setLayout(new GridLayout(1,2,20,10));
      saveButton.addActionListener(new ActionListener() {


            public void actionPerformed(ActionEvent e) {
               saveButton_actionPerformed(e);
            }
         });
      loadButton.addActionListener(new ActionListener() {


            public void actionPerformed(ActionEvent e) {
               loadButton_actionPerformed(e);
            }
         });
      this.add(mainPanel, BorderLayout.NORTH);
      mainPanel.add(saveButton);
      // The font family name comes from the bundle; its key "Dialog" maps to "Dialog".
      saveButton.setFont(new Font(res.getString("Dialog"),Font.BOLD,16));
      mainPanel.add(loadButton);
      loadButton.setFont(new Font(res.getString("Dialog"),Font.BOLD,16));

      this.add(progressBar, BorderLayout.SOUTH);


      loadButton.setText(res.getString("_html_b_LOAD_p_from"));
      saveButton.setText(res.getString("_html_b_SAVE_p"));

      saveButton.setBackground(DeskColours.GREEN_ON);
      loadButton.setBackground(DeskColours.GREEN_ON);


      progressBar.setText(DESC_TEXT);
    }

      /**
       * A confirmed save only sets the start text; the model's START_PROGRESS event then sets the
       * bar's real label and total.
       */
      void saveButton_actionPerformed(ActionEvent e) {
            if (busy) {
            MsgOptionPane.showMessageDialog("Cannot save, files are currently being transferred",
                                            "Cannot save", MsgOptionPane.WARNING_MESSAGE);
            } else if (confirmDlg(res.getString("Save_Options"))) {
            progressBar.setText(res.getString("Starting_transfer"));
            fileModel.save();
        }
     }

      void loadButton_actionPerformed(ActionEvent e) {
            if (busy) {
            MsgOptionPane.showMessageDialog("Cannot load, files are currently being transferred",
                                            "Cannot load", MsgOptionPane.WARNING_MESSAGE);

        } else if (confirmDlg(res.getString("Load_Options"))) {
            progressBar.setText(res.getString("Starting_transfer"));
            fileModel.load();
        }
     }


   /**
    * With DEFAULT_OPTION and custom options, the dialog returns the index of the chosen button.
    * Yes is index 0, which equals YES_OPTION; Cancel (1) or closing the window (-1) gives false.
    */
   private boolean confirmDlg(String msg) {

      Object[] options = {res.getString("Yes"), res.getString("Cancel")};
      int answer = JOptionPane.showOptionDialog(
                       this,
                       msg,
                       res.getString("Confirm"),
                       JOptionPane.DEFAULT_OPTION,
                       JOptionPane.WARNING_MESSAGE,
                       null,
                       options,
                       options[0]);
      return (answer == JOptionPane.YES_OPTION);
   }

     private void initProgressBar(int total) {
       progressBar.newProgress(optionText, 0, total);
     }

     private void updateProgressBar(int count) {
       progressBar.updateProgressBar(count);
     }

     private void endProgressBar() {
       progressBar.endProgressBar();
       progressBar.setText(DESC_TEXT);
     }

   private void setBusy(boolean busy) {
        this.busy = busy;
     }

   /**
    * IN_BUSY and OUT_BUSY write the same flag, so the event that arrives last decides: IN true
    * then OUT false leaves the panel not busy. A payload of another type than the cast expects
    * throws ClassCastException.
    */
   private EventListener modelListener = new EventListener() {

            public void eventGenerated(EventType event, Object object, Object sender) {
                if (event == FlashFileModel.IN_BUSY) {
                    setBusy(((Boolean)object).booleanValue());
                } else if (event == FlashFileModel.OUT_BUSY) {
                    setBusy(((Boolean)object).booleanValue());
                }else if (event.equals(FlashFileModel.UPDATE_PROGRESS)) {
                    // The model counts packets from zero, so index 0 shows 1 and the last packet,
                    // total - 1, fills the bar to total.
                    int index = ((Integer)object).intValue()+1;
                    updateProgressBar(index);

                }else if (event.equals(FlashFileModel.START_PROGRESS)) {
                    OptionsFileData msg = ((OptionsFileData)object);
                    int total = msg.getTotalPackets();
                    // An INCOMING transfer is labelled Saving and any other direction Loading.
                    if(msg.getDirection() == FileData.INCOMING) {
                      optionText = SAVE_TEXT;
                    }else{
                      optionText = LOAD_TEXT;
                    }
                    initProgressBar(total);

                }else if (event.equals(FlashFileModel.END_PROGRESS)){
                    endProgressBar();
                }
            }
        };
}
