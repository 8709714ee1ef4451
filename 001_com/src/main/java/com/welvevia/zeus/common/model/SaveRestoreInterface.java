/*
 * Contract for saving and restoring settings files and exchanging settings with a core. It also
 * exposes event types for file, core and settings changes, which go to listeners registered
 * through this interface.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

import java.io.File;

public interface SaveRestoreInterface {
    public static final EventType FILE_LOADED = new DefaultEventType();
    public static final EventType FILE_SAVED = new DefaultEventType();
    public static final EventType RCVD_CORE_SETTINGS = new DefaultEventType();
    public static final EventType SETTINGS_SENT = new DefaultEventType();
    public static final EventType EDIT_FILENAME_CHANGE = new DefaultEventType();
    public static final EventType CORE_CHANGED = new DefaultEventType();

    /**
     * Failures are reported as checked exceptions whose message names the file.
     */
    public void save(File file) throws SaveException;
    public void restore(File file) throws RestoreException;

    public String getFilename();

    public String getCoreName();

    public void setCurrentName(String name);

    public boolean send();

    public String getDefaultPath();

    public File getCurrentFile(); 
    
    public void askCoreForSettings();

    public boolean hasStateChanged();

    public void fireStateChanged(boolean currentState);

    /**
     * Listeners receive the event types declared above.
     */
    public void addListener(EventListener eventListener);
    public void removeListener(EventListener eventListener);
}
