package com.welvevia.zeus.common.gui.panels.trimods;

/**
 * Pan trimod: a position between a left and a right label (default L and R) with an arrow
 * showing the side; switched to text mode it shows its message instead of the labels.
 */
public class PanTrimod extends BaseTrimod implements ChangeToShowTxtTrimod {
    /**
     * Pan positions per displayed step, so -90..90 shows as L10..C..R10.
     */
    private static final float PAN_STEP = 9f;
    private String leftStr = "L";
    private String rightStr = "R";
    /**
     * False shows the left and right labels; true shows the message text.
     */
    private boolean showText;
    private boolean showArrows = true;

    public PanTrimod(int value, int min, int max, PanTrimodUI ui) {
        super(value, min, max, ui);
    }

    /**
     * Display string of a pan position, e.g. 0 gives "C", -90 gives "L10" and 27 gives "R3".
     */
    public static String getPanString(int pan) {
        // Float division and rounding snap a position to the nearest step. For example, 4 gives C,
        // 5 gives R1 (0.56 rounds to 1) and -5 gives L1.
        int step = Math.round(pan / PAN_STEP);
        return step == 0 ? "C" : (step < 0 ? "L" + (-step) : "R" + step);
    }

    public void changeToDisplayTxt(boolean show) {
        showText = show;
        repaint();
    }

    public boolean getShowText() {
        return showText;
    }

    public boolean getShowArrows() {
        return showArrows;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
        repaint();
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
        repaint();
    }
}
