package com.welvevia.zeus.common.model.panels.eqdyn;

import java.util.ArrayList;
import java.util.List;

/**
 * Hold a list coordinates (x values & y values)
 */
public class CoordHolder {
	/**
	 * Both lists are copied in the constructor, and the getters return the copies themselves, not
	 * new ones.
	 */
	private List xcoords;
	private List ycoords;

	public CoordHolder(List xcoords, List ycoords) {
		this.xcoords = new ArrayList(xcoords);
		this.ycoords = new ArrayList(ycoords);
	}

	/**
	 * All Input levels for this graph
	 * @return the xcoords
	 */
	public List getXcoords() {
		return xcoords;
	}

	/**
	 * All output (Compression, Expansion, Gain) levels for this graph
	 * @return the ycoords
	 */
	public List getYcoords() {
		return ycoords;
	}
}
