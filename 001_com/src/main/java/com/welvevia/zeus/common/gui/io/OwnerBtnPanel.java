/*
 * Lays out a titled panel of four push buttons: grab selected, add to list, remove from list, and
 * a grab button whose label toggles between Grab List and Grab All. Callers attach action
 * listeners through the add methods, and can show, hide, enable or remove buttons. The grab
 * button's label follows GRAB_ALL and GRAB_LIST events from the grab owners model. This happens
 * only after setListenToEvents is called, because the constructor does not register the listener.
 * The panel itself does no grabbing; callers wire up the actions.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.button.PushButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.io.GrabOwnersModel;
import com.welvevia.zeus.common.model.io.GrabPortOwnersModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Titled panel holding the grab and grab-list buttons.
 */

public class OwnerBtnPanel extends JPanel {

  private static final String GRAB_OUTPUT_PORTS = "<html><font face=\"Dialog\" size=\"2\"><center>Grab Output Ports</html>";

  static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
  static ResourceBundle buttonRes = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");
  /**
   * The labels are HTML, so <p> splits each one onto two centred lines.
   */
  private static final String GRAB_ALL = "<html><center>Grab<p>All</html>";
  private static final String GRAB_LIST = "<html><center>Grab<p>List</html>";


  private PushButton grabSelBtn = new PushButton();
  private PushButton addPortBtn = new PushButton();
  private PushButton removeBtn = new PushButton();
  private PushButton grabAllBtn = new PushButton();
  private Border border1;

  /**
   * Events other than GRAB_ALL and GRAB_LIST are ignored. Each matching event relabels the grab
   * button to that mode.
   */
  private EventListener grabEventListener = new EventListener() {
    public void eventGenerated(EventType event, Object closure, Object source) {
      if (event == GrabPortOwnersModel.GRAB_ALL) {
        OwnerBtnPanel.this.setToGrabAll();
      }
      else if (event == GrabPortOwnersModel.GRAB_LIST) {
        OwnerBtnPanel.this.setToGrabList();
      }
    }
  };
  private JLabel grabOwnerLabel = new JLabel();
  private JPanel buttonPanel = new JPanel();

  private GridLayout gridLayout1 = new GridLayout();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();

  /**
   * Stored after jbInit in the constructor and first used by setListenToEvents.
   */
  private GrabOwnersModel grabOwnersModel;

  public static final String TITLE_GRAB_OWNER = "<html><font face=\"Dialog\" size=\"2\"><center>Grab Ownership</html>";
  public static final String TITLE_BUILD_OUTPUT = "<html><font face=\"Dialog\" size=\"2\"><center>Build Output Grab List</html>";
  public static final String TITLE_BUILD_SDI = "<html><font face=\"Dialog\" size=\"2\"><center>Build SDI Grab List</html>";

  public OwnerBtnPanel(GrabOwnersModel grabOwnersModel, String title) {

    // jbInit only builds widgets, so it can run before the model is stored.
    jbInit();
    this.grabOwnersModel = grabOwnersModel;
    setGrabOwnerLabel(title);
  }

  /**
   * Listens to the model's grab all / grab list events and asks the model
   * whether the grab list is empty.
   */
  public void setListenToEvents() {
    // The listener is added before checkListEmpty, so any grab event that call fires already
    // updates the label.
    grabOwnersModel.addListener(grabEventListener);
    grabOwnersModel.checkListEmpty();
  }

  private void jbInit() {
    border1 = WelveviaBorderFactory.getNarrowEtchedBorder();
    // The grab button starts labelled Grab List until a model event changes it.
    grabAllBtn.setText(GRAB_LIST);
    addPortBtn.setText("<html>Add<p>To<p>List</html>");
    removeBtn.setText("<html>Rem<p>from<p>List</html>");
    setBorder(border1);
    setLayout(gridBagLayout2);
    grabSelBtn.setText("<html>Grab<p>Sel</html>");
    // Built with its default constructor, the GridLayout puts all buttons in one row, one column
    // each, 5 pixels apart.
    buttonPanel.setLayout(gridLayout1);
    gridLayout1.setHgap(5);
    gridLayout1.setVgap(5);
    buttonPanel.add(grabSelBtn, null);
	buttonPanel.add(addPortBtn, null);
	buttonPanel.add(removeBtn, null);
    buttonPanel.add(grabAllBtn, null);
    // The title label sits in row 0 at its natural size with 3 pixels below it. The button panel
    // fills row 1 and takes all the extra space.
    add(grabOwnerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0
        , 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
    add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0
        , 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }


  public void addGrabAllListener(ActionListener al) {
    grabAllBtn.addActionListener(al);
  }

  public void addAddPortBtnListener(ActionListener al) {
    addPortBtn.addActionListener(al);
  }

  public void addRemoveBtnListener(ActionListener al) {
    removeBtn.addActionListener(al);
  }

  public void addGrabSelBtnListener(ActionListener al) {
    grabSelBtn.addActionListener(al);
  }

  /**
   * Labels the grab button "Grab List".
   */
  public void setToGrabList() {
    grabAllBtn.setText(GRAB_LIST);
  }

  /**
   * Labels the grab button "Grab All".
   */
  private void setToGrabAll() {
    grabAllBtn.setText(GRAB_ALL);
  }

  /**
   * Shows or hides the grab buttons.
   */
  public void showGrabButtons(boolean visible) {
    // Only the two grab buttons change; add and remove keep their visibility.
    grabAllBtn.setVisible(visible);
    grabSelBtn.setVisible(visible);
  }

  /**
   * The two buttons are taken out of the panel rather than hidden. showGrabButtons only changes
   * visibility and does not put them back.
   */
  public void removeGrabAndAdd() {
    buttonPanel.remove(addPortBtn);
    buttonPanel.remove(grabSelBtn);
  }

  /**
   * Called to set the string inside the grab panel
   */
  public void setGrabOwnerLabel(String text) {
    grabOwnerLabel.setText(text);
  }

  public void enableListButtons(boolean enabled) {
	  // Only the list-editing buttons change; the grab buttons keep their enabled state.
	  removeBtn.setEnabled(enabled);
	  addPortBtn.setEnabled(enabled);
  }

}
