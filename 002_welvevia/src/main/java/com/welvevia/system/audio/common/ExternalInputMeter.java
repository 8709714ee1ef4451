package com.welvevia.system.audio.common;

/**
 * An external input meter: its id and the label the user gives it (empty until set).
 */
public class ExternalInputMeter {
    private final int id;
    private String label = "";

    public ExternalInputMeter(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setMeterLabel(String label) {
        this.label = label;
    }
}
