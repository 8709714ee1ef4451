/*
 * Holds the account table, the current user and the front-end mode, and announces every mode
 * switch as a MODE_CHANGED event through the EventNotifier base. Accounts live in a map from
 * upper-case username to User. The constructor seeds the map with a built-in debug account, and
 * loadPasswordFile adds entries from a binary file under the customer path. Edits to the map set
 * pwdDataChanged, and saveChange writes the whole map back and clears that flag. Mode follows the
 * current user: changeCurrentUser derives it from the user's flags, while setUserMode and
 * changeToSupervisor set it directly.
 */
package com.welvevia.util.usermode;

import com.welvevia.util.PathIni;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class TechModeModel extends EventNotifier {
  private static Logger logger = Logger.getLogger(TechModeModel.class);

  private static final String SERVICE = "calrecservice";

  public static final EventType MODE_CHANGED = new DefaultEventType();

  private static String DEFAULT_PASSWORD_FILENAME = "Superman.jpg";

  private TechMode frontendMode = TechMode.FE_USER_MODE;
  private String currentUserName;
  private User currentUser;

  private HashMap users = new HashMap();   // username to User

  private boolean pwdDataChanged;
  private boolean loaded = false;

  public TechModeModel() {
    // The debug flag makes a login as this account select debug mode.
    User serviceUser = new User(SERVICE, false, true);
    users.put(SERVICE.toUpperCase(), serviceUser);
  }

  public boolean nameExists(String name) {
    return users.containsKey(name);
  }

  public TechMode getTechMode() {
    return frontendMode;
  }

  /**
   * Expects a name already in the map; TechModeFunctions calls checkName first, which ensures
   * that.
   */
  public boolean passwordOK(String name, String password) {
    User user = (User)users.get(name);

    return user.getPassword().equals(password);
  }

  public boolean isSupervisor() {
    return currentUser != null && currentUser.isSupervisor();
  }

  public boolean isDebug() {
      return currentUser != null && currentUser.isDebug();
  }

  public boolean isUserMode() {
    return frontendMode == TechMode.FE_USER_MODE;
  }

  /**
   * The name must already be a key in users, and the mode is derived from that entry.
   */
  public void changeCurrentUser(String name) {

      User user = (User) users.get(name);
      currentUser = user;
      currentUserName = name;

      // The supervisor flag wins over debug, and a user with neither becomes a technician.
      if (currentUser.isSupervisor()) {
          frontendMode = TechMode.FE_SUPERVISOR_MODE;
      } else if (currentUser.isDebug()) {
          frontendMode = TechMode.FE_DEBUG;
      } else {
          frontendMode = TechMode.FE_TECHNICIAN_MODE;
      }

      fireEventChanged(MODE_CHANGED, frontendMode, this);

  }

  public boolean passwordsChanged() {
      return pwdDataChanged;
  }

  public void setUserMode() {
      currentUser = null;
      currentUserName = "";
      frontendMode = TechMode.FE_USER_MODE;
      fireEventChanged(MODE_CHANGED, frontendMode, this);

  }

  public void saveChange() {
      savePasswordFile();
      pwdDataChanged = false;
  }

  public void setCurrentUserName(String name) {
    currentUserName = name;
  }

  public String getCurrentUserName() {
    return currentUserName;
  }

  public Set getAllUserNames() {
      // Returns the map's live key view, unlike getOtherUserNames, which copies it.
      return users.keySet();
  }

  public Set getOtherUserNames() {
    Set userSet = new HashSet(users.keySet());
    userSet.remove(currentUserName);
    return userSet;
  }

  public void updateCurrentUserPassword(String password){

    boolean supervisor = currentUser.isSupervisor();
    boolean debug = currentUser.isDebug();

    // Keeps the user's flags and swaps in a new User holding the new password.
    users.remove(currentUserName);

    users.put(currentUserName, new User(password, supervisor, debug));

    pwdDataChanged = true;
  }


  public void changeToSupervisor() {

    logger.warn("Defaulting to Supervisor mode..");

    // Placeholder supervisor with an empty name, so the model's addUser makes the next supervisor
    // created the current one.
    currentUser = new User("", true, false);
    currentUserName = "";
    frontendMode = TechMode.FE_SUPERVISOR_MODE;

    fireEventChanged(MODE_CHANGED, frontendMode, this);

  }

  public void loadPasswordFile() throws Exception {
      // Loads only once. After a failure loaded stays false and the next call tries again, keeping
      // any entries already read.
      if (loaded) {
        return;
      }

      String fullname = PathIni.instance().getCustPath() + DEFAULT_PASSWORD_FILENAME;

      if (fullname == null) {
          logger.warn("password file not found");
          throw new Exception("password file not found");
      }

      File pwf = new File(fullname);

      DataInputStream in = new DataInputStream(new BufferedInputStream(
              new FileInputStream(pwf)));

      // File layout: entry count, then for each entry a UTF name, a UTF password and a supervisor
      // boolean, then a trailing int checked against checkSum. The debug flag is not stored; it is
      // set again for the service name.
      int nEntries = in.readInt();
      String username, pwd;
      boolean supervisor;
      int checkSum = 0;

      for (int i = 0; i < nEntries; i++) {

          username = in.readUTF();
          pwd = in.readUTF();
          supervisor = in.readBoolean();
          User user = null;
          if (username.equals(SERVICE.toUpperCase())) {
              user = new User(pwd, supervisor, true);
          } else {
              user = new User(pwd, supervisor, false);
          }

          users.put(username, user);

      }

      int rdCheckSum = in.readInt();
      in.close();

      // A mismatch throws after the entries are already in the map, and leaves loaded false.
      if (rdCheckSum != checkSum) {
          logger.error("Password file checksum invalid");
          throw new Exception("Password file checksum invalid");
      }

      loaded = true;

  }

  public boolean isFileLoaded() {
      return loaded;
  }


  private void savePasswordFile() {
    try {
      String fullname = PathIni.instance().getCustPath() + DEFAULT_PASSWORD_FILENAME;
      File pwf = new File(fullname);

      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                                                new FileOutputStream(pwf)));

      String usrn;
      User usr;
      int checkSum = 0;
      // Entries are written in HashMap iteration order; the loader does not depend on that order.
      Iterator it = users.keySet().iterator();
      int numEntries = users.keySet().size();

      if (logger.isInfoEnabled())
          logger.info("Saving password file... (" + numEntries + " user entry/entries)");


      out.writeInt(numEntries);

      while (it.hasNext()) {
          usrn = (String) it.next();
          usr = (User) users.get(usrn);

          out.writeUTF(usrn);
          out.writeUTF(usr.getPassword());
          out.writeBoolean(usr.isSupervisor());
      }

      out.writeInt(checkSum);
      out.close();

      logger.warn("Password file saved.");

    } catch (Exception ex) {
        // Errors are only logged, so saveChange still clears pwdDataChanged.
        logger.error("Error saving password file..", ex);
    }

  }


    public void removeUsers(Set userNames) {

        // An empty set leaves pwdDataChanged as it was.
        if (userNames.size() != 0) {
            Iterator iter = userNames.iterator();

            while(iter.hasNext()) {

                users.remove(iter.next());
            }
            pwdDataChanged = true;
        }
    }

    public void addUser(String name, String password, boolean supervisor) {

        User usr = new User(password, supervisor, false);
        users.put(name, usr);
        pwdDataChanged = true;

        // Makes the first supervisor added while no one is named into the current user, as after
        // changeToSupervisor; mode and event are left to changeCurrentUser.
        if (supervisor && currentUserName.length() == 0) {
            currentUser = usr;
            currentUserName = name;
        }
    }
}
