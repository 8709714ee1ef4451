// Replaces the absent babbage converter library (stand-in): failure of a memory or options file conversion.
package com.welvevia.babbage.converters;

public class ConversionException extends Exception {

    public ConversionException(String message) {
        super(message);
    }

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
