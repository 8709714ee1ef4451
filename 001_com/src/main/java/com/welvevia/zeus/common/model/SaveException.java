/*
 * Checked exception whose message names the file that could not be saved.
 */
package com.welvevia.zeus.common.model;

public class SaveException extends Exception {
    public SaveException(String filename) {
        super("Unable to save file " + filename);
    }
}
