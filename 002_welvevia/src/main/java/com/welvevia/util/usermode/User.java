/*
 * Record of one account's password and its supervisor and debug flags, with no setters. A password
 * change replaces the User, and the copy constructor duplicates all three fields.
 */
package com.welvevia.util.usermode;

public class User {

    private String password;
    private boolean supervisor = false;
    private boolean debug = false;

    public User(String pwd, boolean spr, boolean debug) {
        password = new String(pwd);
        supervisor = spr;
        this.debug = debug;
    }

    public User(User u) {
        this(u.password, u.supervisor, u.debug);
    }

    public boolean isSupervisor() {
        return supervisor;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getPassword() {
        return password;
    }

    public String toString() {
        return password+" supervisor: "+supervisor+" debug: "+debug;
    }
}
