package com.welvevia.system.kind;

public final class AppType {
    public static final AppType SETUP = new AppType("setup");
    public static final AppType FRONT_END = new AppType("front end");
    public static final AppType NETWORK_EDITOR = new AppType("network editor");
    public static final AppType OFFLINE_EDITOR = new AppType("offline editor");

    /**
     * Stays null until setAppType is called, so every is...() check returns false before then.
     */
    private static AppType currentAppType;
    private String desc;

    private AppType(String desc) {
        this.desc = desc;
    }

    public String toString() {
        return this.desc;
    }

    /**
     * Used to set the AppType that the console is currently Running
     *
     * @param appType the AppType the console is Running
     */
    public static void setAppType(AppType appType) {
        currentAppType = appType;
    }

    /**
     * Used to get the AppType that the console is currently Running
     *
     * @return the AppType that the console is currently Running
     */
    public static AppType getCurrentAppType() {
        return currentAppType;
    }
    /**
     * infers if the application is the set up application
     * @return true if the console is running the set up application
     */
    public static boolean isSetup(){
        // Compares by reference, which works because the only instances are the four constants and
        // the constructor is private.
        return currentAppType == SETUP;
    }

    public static boolean isFrontEnd() {
        return currentAppType == FRONT_END;
    }

    public static boolean isNetworkEditor() {
        return currentAppType == NETWORK_EDITOR;
    }

    public static boolean isOfflineEditor() {
        return currentAppType == OFFLINE_EDITOR;
    }
}
