/*
 * Checked exception whose reason text becomes the exception message.
 */
package com.welvevia.system.audio.common;

public class ConfigurationException extends Exception {
    
    public ConfigurationException(String reason) {
        super(reason);
    }
}
