/*
 * Fixed set of curve-type constants with display text. There is no equals override, so constants
 * are compared by identity.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

public class CurveTypes {
	private String desc;

	public static final CurveTypes NOTCH = new CurveTypes("notch");
	public static final CurveTypes NO_NOTCH = new CurveTypes("no notch");
	public static final CurveTypes BELL = new CurveTypes("bell");
	public static final CurveTypes WIDE_BELL = new CurveTypes("wide bell");

	public static final CurveTypes SHELF = new CurveTypes("shelf");
	public static final CurveTypes NARROW_BELL = new CurveTypes("narrow bell");

	public static final CurveTypes FILTER = new CurveTypes("filter");

	/**
	 * Private, so only the constants above exist.
	 */
	private CurveTypes(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		return desc;
	}
}
