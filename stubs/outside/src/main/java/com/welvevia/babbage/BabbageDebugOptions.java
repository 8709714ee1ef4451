// Replaces the absent babbage converter library (stand-in): its debug options, kept in the registry of DebugOptions.
package com.welvevia.babbage;

import com.welvevia.util.logging.DebugOptions;

public abstract class BabbageDebugOptions extends DebugOptions {

    protected BabbageDebugOptions(String name, boolean active, String[] classPaths) {
        super(name, active, classPaths);
    }
}
