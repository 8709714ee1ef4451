package com.welvevia.zeus.common.model;

/**
 * Thrown when a file restore fails; the message names the file.
 */
public class RestoreException extends Exception {
    /**
     * Exception for the file restore feature.
     * @param filename the filename
     */
    public RestoreException(String filename) {
        super("Unable to restore file " + filename);
    }
}
