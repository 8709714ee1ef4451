/*
 * Holds one MSB slot's monitor function, four labels, type and derived buss width. It starts as
 * the blank function with no source width, empty labels and type 0. update() takes all new values
 * at once, derives the width from the function, and reports whether anything changed, so callers
 * can skip a refresh when it returns false.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.zeus.common.data.BussWidth;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Msb {

    private int id;
    private String labelA = "";
    private String labelB = "";
    private String labelC = "";
    private String labelD = "";
    private MonitorFunction function = MonitorFunction.getMonitorFunction(MonitorFunction.BLANK);
    private BussWidth width = BussWidth.NO_SOURCE;
    private int type;

    public Msb(int id) {
        this.id = id;

    }

    public int getID() {
        return id;
    }

    public BussWidth getWidth() {
        return width;
    }

    public int getType() {
        return type;
    }

    public boolean update(MonitorFunction nFunction,
                          int ntype,
                          String nlabelA,
                          String nlabelB,
                          String nlabelC,
                          String nlabelD) {
        boolean change = false;
        // Functions are compared by reference, as they come from the MonitorFunction registry.
        if (function != nFunction) {
            change = true;
            function = nFunction;
        }
        // The old values are kept so they can be compared after the width is recomputed.
        int otype = type;
        BussWidth owidth = width;


        // External sources take their width from the supplied type. Per-width main entries (ids 2
        // to 37) encode it as their position within the fader's three ids, the inverse of
        // getMonitorFunction(int, BussWidth). Everything else has no source.
        if (function.getId() == MonitorFunction.EXTERNAL) {
            width = BussWidth.getWidth(ntype);
        } else if (function.getId() >= MonitorFunction.MAIN_DESK_FUNC_START && function.getId() <= MonitorFunction.MAIN_FUNC_END) {
            // For id 15: main = 13 / 3 = 4 and widthValue = 13 - 12 = 1.
            int main = (function.getId() - MonitorFunction.MAIN_DESK_FUNC_START) / 3;
            int widthValue = function.getId() - MonitorFunction.MAIN_DESK_FUNC_START - main * 3;
            width = BussWidth.getWidth(widthValue);
        } else {
            width = BussWidth.NO_SOURCE;
        }

        type = ntype;


        // Every field is compared before it is overwritten, so a change in any of them, including
        // the width derived above, makes the result true. The new labels must not be null, because
        // equals is called on them.
        change = owidth != width || change;
        change = otype != type || change;
        change = !nlabelA.equals(labelA) || change;
        labelA = nlabelA;
        change = !nlabelB.equals(labelB) || change;
        labelB = nlabelB;
        change = !nlabelC.equals(labelC) || change;
        labelC = nlabelC;
        change = !nlabelD.equals(labelD) || change;
        labelD = nlabelD;

        return change;

    }


    public MonitorFunction getFunction() {
        return function;
    }


    public String getLabelA() {
        return labelA;
    }

    public String getLabelB() {
        return labelB;
    }

    public String getLabelC() {
        return labelC;
    }

    public String getLabelD() {
        return labelD;
    }

    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("labelA", labelA).append("labelB", labelB)
               .append("labelC", labelC).append("labelD", labelD).append("function", function).toString();
    }


}
