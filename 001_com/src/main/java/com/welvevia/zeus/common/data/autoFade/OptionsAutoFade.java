package com.welvevia.zeus.common.data.autoFade;

import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The options side of an auto fade: an optos target under function 85 whose source port is the
 * auto fade id. The label comes from the core's auto fade options.
 */
public class OptionsAutoFade extends OptosTarget {

    public static final int AUTO_FADE_FUNC_ID = 85;

    private int id;
    /**
     * Starts empty, so getLabel returns "" rather than null until setLabel is called.
     */
    private String label = "";

    public OptionsAutoFade(int id, int signal) {
        // The function id is always 85 for this class; only the signal varies.
        super(AUTO_FADE_FUNC_ID, signal);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * An auto fade has no input card behind it.
     */
    public String getInputType() {
        return "";
    }

    public String toString() {
        // The superclass string is appended as one more value after id and label.
        return new ToStringBuilder(this).append("id", id).append("label", label)
                .append(super.toString()).toString();
    }
}
