package com.welvevia.zeus.common.gui.io.outputs;

/**
 * Interface for views that support
 * single patching of ports.
 */
public interface Patchable {
    /**
     * Get the selected buss outputs from the view's table.
     * @return an array of Integers
     */
    public Integer[] getSelectedBussOutputs();

    /**
     * Tell the view to remove any patches.
     */
    public void removePatch();

    /**
     * Whether the view currently permits removing a patch.
     */
    boolean removalAllowed();

    /**
     * Whether the view currently permits making a patch.
     */
    boolean patchAllowed();

}
