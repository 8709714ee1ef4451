/*
 * Fixed set of EQ coefficient types, each holding an id, display text, a notch and a bell response
 * bit, and two option strings. The constructor is private, so only these constants exist. equals
 * and hashCode use all six fields, which lets the constants serve as consistent hash-map keys.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

public class CoeffTypes {
	
	private int id;
	private String desc;
	/**
	 * -1 means no bit. LF to HMF use bell bits 0 to 3, the two filters use notch bits 4 and 5, and
	 * ALL and NONE use neither.
	 */
	private int bellResponseBit = -1;
	private int notchResponseBit = -1;
	private String option1;
	private String option2;
	

	private static final String BELL = "bell";

	public static final CoeffTypes LF = new CoeffTypes(0, "LF", -1, 0, BELL, "shelfL");
	
	public static final CoeffTypes HF = new CoeffTypes(1, "HF", -1, 1, BELL, "shelfR");
	
	public static final CoeffTypes LMF = new CoeffTypes(2, "LMF", -1, 2, BELL, "narrowBell");
	
	public static final CoeffTypes HMF = new CoeffTypes(3, "HMF", -1, 3, BELL, "narrowBell");
	
	public static final CoeffTypes LF_FILTER = new CoeffTypes(4, "LF Filter", 4, -1, "notch", "lfShelf");
	
	public static final CoeffTypes HF_FILTER = new CoeffTypes(5, "HF Filter", 5, -1, "notch", "hfShelf");
	
	public static final CoeffTypes ALL = new CoeffTypes(6, "ALL", -1, -1, "", "");
	
	/**
	 * NONE uses id 10 rather than the next number after ALL's 6.
	 */
	public static final CoeffTypes NONE = new CoeffTypes(10, "NONE", -1, -1, "", "");
	
	/**
	 * The notch bit comes before the bell bit here. For example, LF_FILTER passes notch 4 and bell
	 * -1.
	 */
	private CoeffTypes(int id, String desc, int notchResponseBit, int bellResponseBit, String option1, String option2) {
		this.id = id;
		this.desc = desc;
		this.option1 = option1;
		this.option2 = option2;
		this.notchResponseBit = notchResponseBit;
		this.bellResponseBit = bellResponseBit;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the notchResponseBit
	 */
	public int getNotchResponseBit() {
		return notchResponseBit;
	}
	/**
	 * @return the bellResponseBit
	 */
	public int getBellResponseBit() {
		return bellResponseBit;
	}

	/**
	 * @return the option1
	 */
	public String getOption1() {
		return option1;
	}

	/**
	 * @return the option2
	 */
	public String getOption2() {
		return option2;
	}

	/**
	 * The description of the this CoeffType
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	@Override
	public String toString() {
		return desc;
	}

	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		// Also returns false for null, because instanceof is false for null.
		if ((obj instanceof CoeffTypes) == false) {
			return false;
		}
		CoeffTypes newCoeffTypes = (CoeffTypes)obj;
		// The strings are compared with equals, which relies on every constant having non-null
		// text and options.
		if (id == newCoeffTypes.getId() &&
				desc.equals(newCoeffTypes.getDesc()) &&
				bellResponseBit == newCoeffTypes.getBellResponseBit() &&
				notchResponseBit == newCoeffTypes.getNotchResponseBit() &&
				option1.equals(newCoeffTypes.getOption1()) &&
				option2.equals(newCoeffTypes.getOption2())) {

			isEqual = true;
		}

		return isEqual;
	}

	@Override
	public int hashCode() {
	        // Folds in the same six fields as equals, multiplying by 37 at each step, so equal
	        // instances get equal hashes.
	        int result = 17;
	    result = 37 * result + id;
	    result = 37 * result + desc.hashCode();
	    result = 37 * result + bellResponseBit;
	    result = 37 * result + notchResponseBit;
	    result = 37 * result + option1.hashCode();
	    result = 37 * result + option2.hashCode();
	    return result;
	}
}
