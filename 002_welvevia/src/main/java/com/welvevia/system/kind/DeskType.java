package com.welvevia.system.kind;

public class DeskType {

    public static final int UNKNOWN_DESK_TYPE = -1;

    public static final int ALPHA_DESK_TYPE = 0;

    public static final int SIGMA_DESK_TYPE = 1;

    public static final int ZETA_DESK_TYPE = 2;

    public static final String ALPHA_NAME = "Alpha";

    public static final String SIGMA_NAME = "Sigma";

    /**
     * The Zeta constants carry the display name "Omega".
     */
    public static final String ZETA_NAME = "Omega";

    public static final String UNKNOWN_NAME = "UNKNOWN";

    public static final DeskType ALPHA = new DeskType(
            ALPHA_NAME, ALPHA_DESK_TYPE);

    public static final DeskType SIGMA = new DeskType(
            SIGMA_NAME, SIGMA_DESK_TYPE);

    public static final DeskType ZETA = new DeskType(
            ZETA_NAME, ZETA_DESK_TYPE);

    public static final DeskType UNKNOWN = new DeskType(
            UNKNOWN_NAME, UNKNOWN_DESK_TYPE);

    public static final int ZETA_DESK_ID = 42;

    public static final int SIGMA_DESK_ID = 20;


    /**
     * Stays UNKNOWN until a setter is called, so all the is...() checks return false before then.
     */
    private static DeskType currentDeskType =
            DeskType.UNKNOWN;

    private String deskName = "";

    private int deskTypeValue
            = UNKNOWN_DESK_TYPE;

    private DeskType() {

    }

    private DeskType(String deskName, int deskType) {
        this.deskName = deskName;
        this.deskTypeValue = deskType;
    }

    /**
     * Used to set the desk type that the console Currently
     * represents
     *
     * @param deskType the current desk type
     */
    public static void setDeskType(final DeskType deskType) {
        currentDeskType = deskType;
    }

    /**
     * Sets the current desk type from its value; anything other than
     * Sigma or Omega is treated as Alpha.
     *
     * @param deskType the desk type value
     */
    public static void setDeskType(final int deskType) {

        // Any value other than Sigma or Omega, including UNKNOWN_DESK_TYPE, sets Alpha, so this
        // overload can never set UNKNOWN.
        if (deskType == SIGMA_DESK_TYPE) {
            currentDeskType = DeskType.SIGMA;
        } else if (deskType == ZETA_DESK_TYPE) {
            currentDeskType = DeskType.ZETA;
        } else {
            currentDeskType = DeskType.ALPHA;
        }
    }

    /**
     * Infers if the console is an Alpha Desk
     *
     * @return true if the console represents an Alpha Desk
     */
    public static boolean isAlpha() {
        return (currentDeskType == ALPHA);
    }

    /**
     * Infers if the console is a Sigma Desk
     *
     * @return true if the console represents a Sigma Desk
     */
    public static boolean isSigma() {
        return (currentDeskType == SIGMA);
    }

    /**
     * Infers if the console is an Omega Desk
     *
     * @return true if the console represents an Omega Desk
     */
    public static boolean isZeta() {
        return (currentDeskType == ZETA);
    }

    /**
     * Gets the Desk type, current loaded into Console
     *
     * @return DeskType for console
     */
    public static DeskType getCurrentDeskType() {
        return currentDeskType;
    }

    /**
     * Get the name of the desk type.
     *
     * @return The desk name.
     */
    public String getDeskName() {
        return this.deskName;
    }

    /**
     * Gets the desk type value
     *
     * @return desk type value
     */
    public int getDeskTypeValue() {
        return this.deskTypeValue;
    }

    /**
     * Unmatched values give "Unknown Type", which is not the same text as UNKNOWN_NAME.
     */
    public static String getDeskNameForType(int deskType) {
        String type = "";
        switch (deskType) {
            case ALPHA_DESK_TYPE: type = DeskType.ALPHA_NAME;
                break;
            case SIGMA_DESK_TYPE: type = DeskType.SIGMA_NAME;
                break;
            case ZETA_DESK_TYPE: type = DeskType.ZETA_NAME;
                break;
            default: type = "Unknown Type";
        }
        return type;
    }

    public String toString() {
        return this.deskName;
    }
}
