/*
 * Operations a destination view offers for patching, moving, removing and refreshing sources.
 */
package com.welvevia.zeus.common.gui.io.inputs;

public interface Patchable {
	void makePatch(Object[] sources);
	void removePatch();
	boolean startMove();
	void finishMove();
	void cancelMove();
	void updateTable(int row);
	boolean patchAllowed();
}
