/*
 * Defines named debug options that group logger-name prefixes, usually package names, so one
 * choice can enable logging for several related areas. Each option passes its display label, an
 * initial active flag and its prefixes to the BabbageDebugOptions constructor. Every constant here
 * starts inactive, and getAllDebugOptions returns the inherited debugOptions map. Prefixes may
 * overlap between options, so turning on one option can also cover classes listed under another.
 */
package com.welvevia.zeus.common.logging;

import com.welvevia.babbage.BabbageDebugOptions;

import java.util.Map;

public class ZeusDebugOptions extends BabbageDebugOptions {

    public static final ZeusDebugOptions INCOMING_PACKET_DATA = new ZeusDebugOptions("Incoming packet data", new String[]{"com.welvevia.zeus.apollo"});

    public static final ZeusDebugOptions OUTGOING_PACKET_DATA = new ZeusDebugOptions("Outgoing packet data", new String[]{"com.welvevia.hermes", "com.welvevia.hermes.serial"});

    /**
     * The parent package is listed after its "setup" subpackage, so the first entry is already
     * covered by the second.
     */
    public static final ZeusDebugOptions STACK_DATA = new ZeusDebugOptions("Stack/Memory data", new String[]{"com.welvevia.zeus.common.model.mem.setup", "com.welvevia.zeus.common.model.mem"});

    public static final ZeusDebugOptions RELAY_ASSIGNMENTS = new ZeusDebugOptions("Relay assignments", new String[]{"com.welvevia.zeus.common.model.opt.relay"});

    public static final ZeusDebugOptions OPTO_ASSIGNMENTS = new ZeusDebugOptions("Opto assignments", new String[]{"com.welvevia.zeus.common.model.opt.optos"});

    public static final ZeusDebugOptions SYNC_SOURCES = new ZeusDebugOptions("Sync sources", new String[]{"com.welvevia.zeus.common.model.opt.sync"});

    public static final ZeusDebugOptions MISC_OPT = new ZeusDebugOptions("Misc Options", new String[]{"com.welvevia.zeus.common.model.opt.misc"});

    public static final ZeusDebugOptions TX_REH_OPTION = new ZeusDebugOptions("Tx/Reh options",
            new String[]{"com.welvevia.zeus.common.model.opt.txreh"});

    /**
     * "com.welvevia.zeus.common.model" is a parent of many of the other packages listed, so
     * switching on this option may also log their classes.
     */
    public static final ZeusDebugOptions IO_PATCHING = new ZeusDebugOptions("I/O Patching", new String[]{"com.welvevia.zeus.common.model.io", "com.welvevia.zeus.common.model"});

    /**
     * The "monass" entry sits under "moniptb", so it adds coverage only where prefixes are matched
     * exactly.
     */
    public static final ZeusDebugOptions EXT_MON_INPUTS = new ZeusDebugOptions("External monitor inputs", new String[]{"com.welvevia.zeus.common.model.opt.moniptb",
            "com.welvevia.zeus.common.model.opt.moniptb.monass"});

    public static final ZeusDebugOptions ISOLATES = new ZeusDebugOptions("Isolates", new String[]{"com.welvevia.zeus.common.model.mem.isolate"});

    public static final ZeusDebugOptions EXT_IO_MAP = new ZeusDebugOptions("Serial Interface", new String[]{"com.welvevia.zeus.common.model.opt.cuedir", "com.welvevia.zeus.common.model.opt.serialinterface"});

    public static final ZeusDebugOptions DIRECT_IO = new ZeusDebugOptions("Direct Inputs/Outputs", new String[]{"com.welvevia.zeus.common.model.io.direct"});

    public static final ZeusDebugOptions PEOPLE = new ZeusDebugOptions("User", new String[]{
            "com.welvevia.zeus.common.model.people",
            "com.welvevia.zeus.common.model.autoFade",
            "com.welvevia.zeus.common.gui.people"});

    /**
     * Uses the same "com.welvevia.zeus.common.model" prefix as IO_PATCHING, which also contains
     * the other model packages listed in this class.
     */
    public static final ZeusDebugOptions PATH_FADER = new ZeusDebugOptions("Fader/Path updates", false, new String[]{"com.welvevia.zeus.common.model"});

    public static final ZeusDebugOptions PANELS = new ZeusDebugOptions("Panel Updates", false, new String[]{"com.welvevia.zeus.common.model.panels"});

    public static final ZeusDebugOptions FILE_XFER = new ZeusDebugOptions("File Transfer", false, new String[]{"com.welvevia.zeus.common.model.filexfer"});

    public static final ZeusDebugOptions AWACS = new ZeusDebugOptions("AWACS", false, new String[]{"com.welvevia.zeus.common.model.awacs"});

    public static final ZeusDebugOptions METERING = new ZeusDebugOptions("Metering", false, new String[]{
            "com.welvevia.zeus.common.model.opt.meter",
            "com.welvevia.zeus.common.gui.opt.meter"});

    /**
     * Unlike the other options, it also covers packages outside com.welvevia.zeus, under
     * com.welvevia.system.audio.common.
     */
    public static final ZeusDebugOptions MISC = new ZeusDebugOptions("Misc Debug", false, new String[]{"com.welvevia.zeus.common.model.comms", "com.welvevia.system.audio.common",
            "com.welvevia.system.audio.common.alpha",
            "com.welvevia.system.audio.common.sigma",
            "com.welvevia.system.audio.common.zeta",
            "com.welvevia.zeus.common.model.tech",
            "com.welvevia.zeus.common.model.wild"});
    
    /**
     * Lists five subpackages and then their shared parent "network", which already contains all
     * five.
     */
    public static final ZeusDebugOptions NETWORK = new ZeusDebugOptions("Network", false, new String[]{
        "com.welvevia.zeus.common.model.network.status",
        "com.welvevia.zeus.common.model.network.comms",
        "com.welvevia.zeus.common.model.network.edit",
        "com.welvevia.zeus.common.model.network.owner",
        "com.welvevia.zeus.common.model.network.confrmb",
        "com.welvevia.zeus.common.model.network"});

    /**
     * These entries end in single class names inside packages that IO_PATCHING ("model.io") and
     * NETWORK ("network.owner") already list, so they overlap with those options.
     */
    public static final ZeusDebugOptions GRAB = new ZeusDebugOptions("Grab", false, new String[]{"com.welvevia.zeus.common.model.io.GrabOwnersModel",
    "com.welvevia.zeus.common.model.network.owner.OwnershipModel"});

    public static final ZeusDebugOptions STATE = new ZeusDebugOptions("State", false, new String[]{"com.welvevia.zeus.common.model.state",
            "com.welvevia.zeus.common.gui.state"});

    public static final ZeusDebugOptions LISTS = new ZeusDebugOptions("Lists", false, new String[]{"com.welvevia.zeus.common.model.opt.lists",
            "com.welvevia.zeus.common.gui.opt.lists"});


    /**
     * Always sets active to false, so options built this way start inactive.
     */
    ZeusDebugOptions(String name, String[] classPaths) {
        this(name, false, classPaths);
    }


    /**
     * Package-private, so new options can only be created from code in this package. Every
     * constant above passes false here, either directly or through the two-argument constructor.
     */
    ZeusDebugOptions(String name, boolean active, String[] classPaths) {
        super(name, active, classPaths);
    }



    /**
     * Returns the inherited debugOptions field itself rather than a copy, as a raw Map with no key
     * or value types.
     */
    public static Map getAllDebugOptions() {
        return debugOptions;
    }


}
