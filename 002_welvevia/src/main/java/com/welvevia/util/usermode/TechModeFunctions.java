/*
 * Abstract panel holding the button actions for switching between user, technician, supervisor and
 * debug modes and for managing the password list in a TechModeModel. The constructor registers a
 * listener on the model that forwards each MODE_CHANGED event to the subclass's modeChanged, so
 * the panel reacts to mode changes from any source. Login, password change and account creation
 * each run a PasswordDialog loop that re-shows the dialog, focused on the failing field, until the
 * input passes its checks or the user cancels. Password-list changes reach disk only through
 * saveChange, after the user confirms.
 */
package com.welvevia.util.usermode;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class TechModeFunctions extends JPanel{
  protected TechModeModel techModeModel;

  /**
   * Created in the field initializer, which runs before the constructor body registers it. The
   * model fires its new TechMode as the closure, hence the cast.
   */
  private EventListener modeListener = new EventListener() {
    public void eventGenerated(EventType eventType, Object closure, Object source) {
      if (eventType == TechModeModel.MODE_CHANGED) {
        modeChanged((TechMode)closure);
      }
    }
  };

  public TechModeFunctions(TechModeModel techModeModel) {
    this.techModeModel = techModeModel;
    techModeModel.addListener(modeListener);
  }

  /**
   * Called for every mode change the model fires, including ones this panel triggers.
   */
  protected abstract void modeChanged(TechMode mode);


  protected void userModeBtn_actionPerformed(ActionEvent e) {
    techModeModel.setUserMode();
  }

  /**
   * Acts only from user mode. It first loads the password file. If that fails and the file may not
   * be empty, the model switches to a default supervisor and the user must create a real
   * supervisor. Cancelling that returns to user mode, which leads into the normal login dialog
   * below.
   */
  protected void techModeBtn_actionPerformed(ActionEvent e) {


    if (techModeModel.isUserMode()) {

        try {
            techModeModel.loadPasswordFile();
        } catch(Exception ex) {
            if (!canFileBeEmpty()) {
                techModeModel.changeToSupervisor();
                if (!addUser(true)) {
                    techModeModel.setUserMode();
                } else {
                    // The model's addUser made the new supervisor current, since the default
                    // supervisor has an empty name; this call fires the mode event for it.
                    techModeModel.changeCurrentUser(techModeModel.getCurrentUserName());
                }
            }
        }

        // Skipped when a supervisor was just created; otherwise asks for credentials.
        if (!techModeModel.isSupervisor() && !techModeModel.isDebug()) {

            PasswordDialog pwdDialog = new PasswordDialog(ParentFrameHolder.instance().getMainFrame(),
                    "Enter Username & Password", false);
            JTextField selectedField = pwdDialog.getUsernameField();
            String name;
            String pwd;
            boolean busy = true;
            do {
                // Blocks until OK or Cancel, and entries stay in the dialog between tries.
                pwdDialog.setVisible(selectedField);
                if (pwdDialog.isOk()) {
                    // Names are stored in upper case, so the case the user types does not matter.
                    name = pwdDialog.getUsername().toUpperCase();
                    pwd = pwdDialog.getPassword();
                    // checkName shows its own error message, and a true result guarantees the name
                    // exists before passwordOK looks it up.
                    if (!checkName(name)) {
                        selectedField = pwdDialog.getUsernameField();
                    } else if (pwd.length() < 6) {
                        // password less than minimum = 6
                        JOptionPane.
                                showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                                        "Minimum length of Password is 6 characters", "Password error",
                                        JOptionPane.ERROR_MESSAGE);
                        selectedField = pwdDialog.getPasswordField();
                    } else if (!techModeModel.passwordOK(name, pwd)) {
                        // Password doesn't match
                        JOptionPane.
                                showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                                        "Did not match stored password", "Password error",
                                        JOptionPane.ERROR_MESSAGE);
                        selectedField = pwdDialog.getPasswordField();
                    } else {
                        techModeModel.changeCurrentUser(name);
                        busy = false;
                    }
                } else { // not ok  -- cancelled/exited
                    // Cancel leaves the mode unchanged.
                    busy = false;
                }
            } while (busy);
        }

    }

  }

  /**
   * Needs a logged-in user with a name. The dialog fixes the username and opens on the password
   * field, and a failed check ends the action without a retry.
   */
  protected void changePasswordBtn_actionPerformed(ActionEvent e) {

    if (techModeModel.getCurrentUserName().length() == 0) {
      JOptionPane.
          showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                            "You have not set your Username & password",
                            "Change Password", JOptionPane.ERROR_MESSAGE);
    }
    else {

      PasswordDialog pwdDialog = new PasswordDialog(ParentFrameHolder.instance().getMainFrame(),
          "Enter & Confirm new password", techModeModel.getCurrentUserName());
      pwdDialog.setVisible(pwdDialog.getPasswordField());

      if (pwdDialog.isOk()) {
          if (checkPassword(pwdDialog)) {
            // Replaces the current user's entry with the new password and keeps its flags;
            // saveChange then asks before writing.
            techModeModel.updateCurrentUserPassword(
                pwdDialog.getPassword());
            // save change

            if (pwdDialog.isOk()) {
                saveChange();
            }

          }
      }

    }

  }

  private void showUsernameLengthDialog() {
      JOptionPane.
              showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                      "Minimum length of Username is 2 characters", "Username Error",
                      JOptionPane.ERROR_MESSAGE);
  }
  /**
   * Returns true only for names of two or more characters that are already in the list, and each
   * failure shows its own message.
   */
  private boolean checkName(String name) {
      // username must be at least 2 characters and exist in the password list

      boolean ok = false;

      if (name.length() < 2) {
          showUsernameLengthDialog();
      } else {
          if (!techModeModel.nameExists(name)) {
              JOptionPane.
                      showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                              "Username " + name + " not found in password list",
                              "Username Error",
                              JOptionPane.ERROR_MESSAGE);
          } else {
              ok = true;
          }
      }
      return ok;
  }

  /**
   * Checks in order: password length, confirm length, then equality, with a minimum of 6
   * characters. For "secret1" and "secret2" both lengths pass, so the mismatch message is shown.
   */
  private boolean checkPassword(PasswordDialog pwdDialog) {

      boolean ok = false;

      if (pwdDialog.getPassword().length() < 6) {
          // password less than minimum = 6
          JOptionPane.
                  showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                          "Minimum length of password is 6 characters", "Password Error",
                          JOptionPane.ERROR_MESSAGE);
      }else if(pwdDialog.getConfirmPassword().length() < 6) {
          JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                  "Minimum length of password is 6 characters", "Confirm Password",
                  JOptionPane.ERROR_MESSAGE);
      } else if(!pwdDialog.getPassword().equals(pwdDialog.getConfirmPassword())) {
          JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                  "Passwords did not match", "Confirm Password", JOptionPane.ERROR_MESSAGE);

      } else {
          ok = true;
      }

      return ok;
  }

  /**
   *
   * @param supervisor boolean
   * @return boolean - true if added user
   */
  protected boolean addUser(boolean supervisor) {

      String name;
      boolean addedUser = false;

      PasswordDialog pwdDialog;

      if (supervisor) {
          pwdDialog = new PasswordDialog(ParentFrameHolder.instance().getMainFrame(),
                  "Create new Supervisor", true);
      } else {
          pwdDialog = new PasswordDialog(ParentFrameHolder.instance().getMainFrame(),
                  "Create new Technician", true);
      }

      // Loops until a new unique name of two or more characters with a valid confirmed password is
      // given, or until the dialog is cancelled.
      boolean busy = true;
      JTextField selectedField = pwdDialog.getUsernameField();

      do {

          pwdDialog.setVisible(selectedField);
          if (pwdDialog.isOk()) {
              name = pwdDialog.getUsername().toUpperCase();
              if (name.length() < 2) {
                  showUsernameLengthDialog();
                  selectedField = pwdDialog.getUsernameField();
              } else if (techModeModel.nameExists(name)) {
                  JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                          "Username " + name + " already exists in password list",
                          "Username error", JOptionPane.ERROR_MESSAGE);
                  selectedField = pwdDialog.getUsernameField();
              } else if (!checkPassword(pwdDialog)) {
                  // Both password fields are emptied so the user types them again.
                  pwdDialog.clearPassword();
                  selectedField = pwdDialog.getPasswordField();
              } else {
                  // ok update hash table
                  techModeModel.addUser(name, pwdDialog.getPassword(), supervisor);
                  addedUser = true;
                  busy = false;
              }
          } else { // pwdDialog not ok --> cancelled
              busy = false;
          }
      } while (busy);

      // isOk is true here only when the loop ended by adding a user, so the save prompt appears
      // only then.
      if (pwdDialog.isOk()) {
          saveChange();
      }

      return addedUser;
  }


  /**
   * Hook for subclasses. Returning true lets a missing or unreadable password file be ignored,
   * leaving only the built-in account.
   */
  protected boolean canFileBeEmpty() {
      return false;
  }


  protected void saveChange() {

      // No prompt appears in user mode or when nothing changed. From techModeBtn the default
      // supervisor mode is already set, so the new account can be saved.
      if (!techModeModel.isUserMode()
              && techModeModel.passwordsChanged()) {

          boolean save = (JOptionPane.
                  showConfirmDialog(ParentFrameHolder.instance().getMainFrame(),
                          "Save change?", "Change to Password list",
                          JOptionPane.YES_NO_OPTION) ==
                  JOptionPane.YES_OPTION);



          if (save) {
                techModeModel.saveChange();
          }
      }


  }
}
