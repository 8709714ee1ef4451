/*
 * Collects, for one input port, what is patched to it: fader paths on two inputs, a main insert
 * leg, an assignable insert, a direct input leg and an output port, and turns each into a short
 * display label. Callers add connections with the set methods and drop them with removePath or the
 * check methods, which clear a connection only when it matches the one given. clear resets all of
 * them. Paths are kept in lists, so a port can feed several faders, while each other connection
 * holds a single value that a later set replaces.
 */
package com.welvevia.zeus.common.gui.io.inputs.all;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;
import com.welvevia.zeus.common.data.DirectInput;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Path;

import java.util.ArrayList;
import java.util.List;

public class InputPatchData {
    /**
     * Marks an empty main insert, main insert leg or direct input leg; getLabelForSpillLeg turns
     * it into "".
     */
    private static final int UNASSIGNED = -1;

    /**
     * Pairs a path with the leg it arrives on; equals compares the leg by value and the path with
     * Path.equals, so removePath can match an entry using a freshly built holder.
     */
    public class PathHolder {
        private Path path;
        private int leg;

        public PathHolder(Path path, int leg) {
            this.path = path;
            this.leg = leg;
        }

        public Path getPath() {
            return this.path;
        }

        public int getLeg() {
            return this.leg;
        }

        public boolean equals(Object o) {
            boolean result = false;

            if (o instanceof PathHolder) {
                PathHolder other = (PathHolder) o;
                result = other.leg == this.leg && other.path.equals(this.path);
            }

            return result;
        }
    }

    private Port port;

    //List of paths. Each Path Holder holds a refernce to the path
    //and the leg. Necessary because a path doesnt know which leg
    //its coming in on!
    private List inp1Path = new ArrayList();
    /**
     * Same holders for the port's second input.
     */
    private List inp2Path = new ArrayList();
    private int mainInsert = UNASSIGNED;
    private int mainInsertLeg = UNASSIGNED;
    private Insert assInsert = null;
    private DirectInput directInput = null;
    private int directInputLeg = UNASSIGNED;
    private PortKey output = null;

    public InputPatchData(Port port) {
        this.port = port;
    }

    /**
     * Looks the port up in the audio system by its key.
     */
    public InputPatchData(PortKey portKey) {
        this.port = AudioSystem.getAudioSystem().getInputPort(portKey);
    }

    public Port getPort() {
        return port;
    }


    /**
     * A null path gives ""; otherwise, for fader number 0 on layer 0 and leg 1 the label is "Fdr
     * 1A  R", and any non-zero layer gives B instead of A.
     */
    private String getFaderLabel(Path path, int leg) {

        String fdrLbl = "";

        if (path != null) {
            Fader fader = path.getFader();
            int layer = fader.getLayer(path);

            fdrLbl = "Fdr " + String.valueOf(fader
                    .getFaderNumber() + 1);

            if (layer == 0) {
                fdrLbl += "A  ";
            } else {
                fdrLbl += "B  ";
            }

            fdrLbl += getLabelForSpillLeg(leg);
        }
        return fdrLbl;
    }

    /**
     * Legs 0 to 5 map to L, R, C, LFE, Ls and Rs; any other value, including UNASSIGNED, gives "".
     */
    private String getLabelForSpillLeg(int leg) {
        String retVal = "";

        switch (leg) {
            case 0: {
                retVal = "L";
                break;
            }
            case 1: {
                retVal = "R";
                break;
            }
            case 2: {
                retVal = "C";
                break;
            }
            case 3: {
                retVal = "LFE";
                break;
            }
            case 4: {
                retVal = "Ls";
                break;
            }
            case 5: {
                retVal = "Rs";
                break;
            }
            default: {
                retVal = "";
                break;
            }
        }

        return retVal;
    }


    public int getNumInp1() {
        return inp1Path.size();
    }

    public int getNumInp2() {
        return inp2Path.size();
    }

    /**
     * An index at or past the end gives ""; a negative index reaches List.get and throws
     * IndexOutOfBoundsException.
     */
    public String getInp1Fader(int index) {
        String label = "";

        if (index < inp1Path.size()) {
            PathHolder pathHolder = (PathHolder) inp1Path.get(index);
            label = getFaderLabel(pathHolder.getPath(), pathHolder.getLeg());
        }

        return label;
    }

    public String getInp2Fader(int index) {
        String label = "";

        if (index < inp2Path.size()) {
            PathHolder pathHolder = (PathHolder) inp2Path.get(index);
            label = getFaderLabel(pathHolder.getPath(), pathHolder.getLeg());
        }

        return label;
    }

    /**
     * Appends rather than replaces, so repeated calls with the same path and leg add duplicate
     * entries.
     */
    public void setInp1Path(Path path, int leg) {
        inp1Path.add(new PathHolder(path, leg));
    }

    public void setInp2Path(Path path, int leg) {
        inp2Path.add(new PathHolder(path, leg));
    }

    /**
     * Each list drops at most its first matching holder; the result is true when either list held
     * one.
     */
    public boolean removePath(Path path, int leg) {
        PathHolder pathHolder = new PathHolder(path, leg);
        boolean removed1 = inp1Path.remove(pathHolder);
        boolean removed2 = inp2Path.remove(pathHolder);

        return removed1 || removed2;
    }

    /**
     * Clears the assigned insert only when it equals the one given; a different or null argument
     * leaves it set.
     */
    public void checkAssInsert(Insert insert) {
        if (assInsert != null) {
            if (assInsert.equals(insert)) {
                assInsert = null;
            }
        }
    }

    public void setAssInsert(Insert insert) {
        assInsert = insert;
    }

    public String getAssInsertLabel() {
        String label = "";

        if (assInsert != null) {
            // The user label goes through MiscUtils.padString with width 7, then L or R is
            // appended for the left or right half of a pair; unpaired inserts get no suffix.
            label = MiscUtils.padString(assInsert.getUserLabel(), 7);
            if (assInsert.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
                label += "L";
            } else if (assInsert.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                label += "R";
            }
        }

        return label;
    }

    /**
     * Clears only when both the main and the leg match the stored ones.
     */
    public void checkMainInsert(int main, int leg) {
        if (main == mainInsert) {
            if (leg == mainInsertLeg) {
                mainInsert = UNASSIGNED;
                mainInsertLeg = UNASSIGNED;
            }
        }
    }

    public void setMainInsert(int main, int leg) {
        mainInsert = main;
        mainInsertLeg = leg;
    }

    /**
     * For leg 0 this gives the main's label followed by " L"; an unassigned main gives "".
     */
    public String getMainInsertDesc() {
        String desc = "";

        if (mainInsert != UNASSIGNED) {
            desc = LabelFactory.getMainLabel(mainInsert);
            desc += " " + getLabelForSpillLeg(mainInsertLeg);
        }

        return desc;
    }

    /**
     * Clears the direct input and its leg together, and only when the stored direct input equals
     * the one given.
     */
    public void checkDirectInput(DirectInput checkDI) {
        if (directInput != null) {

            if (directInput.equals(checkDI)) {
                directInput = null;
                directInputLeg = UNASSIGNED;
            }
        }
    }


    public void setDirectInput(DirectInput directInput, int leg) {
        this.directInput = directInput;
        this.directInputLeg = leg;
    }


    public String getDirectInputLabel() {
        String label = "";

        if (directInput != null) {
            label = directInput.getName() + " " + directInput.getLegLabel(directInputLeg);
        }

        return label;
    }


    public void setOutputPort(PortKey port) {
        this.output = port;
    }

    /**
     * Clears the output only when it equals the key given.
     */
    public void checkOutput(PortKey outputToCheck) {
        if (output != null) {
            if (output.equals(outputToCheck)) {
                output = null;
            }
        }
    }

    public String getRSP() {
        return port.getRSPDescription();
    }

    public String getOutputLabel() {
        if (output == null) {
            return "";
        }

        return LabelFactory.getOutputShortLeftHandLabel(output);
    }

    public String getDescription() {
        return port.getDescription();
    }


    /**
     * Resets every connection but keeps the port, so the same object can be refilled.
     */
    public void clear() {
        inp1Path.clear();
        inp2Path.clear();
        mainInsert = UNASSIGNED;
        mainInsertLeg = UNASSIGNED;
        assInsert = null;
        directInput = null;
        directInputLeg = UNASSIGNED;
        output = null;
    }
}
