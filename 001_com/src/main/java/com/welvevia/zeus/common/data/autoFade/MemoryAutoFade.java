/*
 * Holds the memory settings of one auto fade: fade in and out times, an enabled flag and an
 * optional Path, all plain mutable fields.
 */
package com.welvevia.zeus.common.data.autoFade;

import com.welvevia.zeus.common.data.Path;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MemoryAutoFade {

    private int id;

    /**
     * Both times start at 100; the setters accept any long without checks.
     */
    private long fadeInTime = 100;
    private long fadeOutTime = 100;

    /**
     * New instances start enabled.
     */
    private boolean enabled = true;

    /**
     * Stays null until setPath is called, so callers of getPath must allow for null.
     */
    private Path path = null;

    public MemoryAutoFade(int Id) {
        id = Id;
    }

    public int getID() {
        return id;
    }

    public void setEnabled(boolean newValue) {
        enabled = newValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFadeInTime(long fadeInTime) {
        this.fadeInTime = fadeInTime;
    }

    public long getFadeInTime() {
        return fadeInTime;
    }

    public void setFadeOutTime(long fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
    }

    public long getFadeOutTime() {
        return fadeOutTime;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }


    /**
     * The path is left out of this text.
     */
    public String toString() {
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("AutoFade Number",id)
                .append("Fade In Time",fadeInTime)
                .append("Fade Out Time",fadeOutTime)
                .append("enabled",enabled);
        return tsb.toString();

    }

}
