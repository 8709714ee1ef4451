/*
 * Static bridge to a native library: the class initializer loads it once and logs its greeting,
 * and the native methods provide compression, decompression and file timestamps.
 */
package com.welvevia.util.pc;

import org.apache.log4j.Logger;

public class WelveviaDLL {
    private static final Logger logger = Logger.getLogger(WelveviaDLL.class);


    static {
        try {
            System.loadLibrary("WelveviaDLL");     // check java.library.path, if need...
            logger.warn(welcomeMessage());
        } catch (UnsatisfiedLinkError e) {
            // A load failure is only logged, so later native calls throw UnsatisfiedLinkError.
            logger.fatal("Error loading WelveviaDLL.dll", e);
        }
    }


    /**
     * Cannot instantiate this class.
     */
    private WelveviaDLL() {
    }

    public static native String welcomeMessage();

    public static native byte[] compress(byte[] b, boolean nativeLibsOnly);

    public static native byte[] decompress(byte[] b, int ucSize, boolean nativeLibsOnly);

    public static native long fileLastModified(String fullname, boolean nativeLibsOnly);
}
