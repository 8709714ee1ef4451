/*
 * Builds display labels for mains, audio ports, channel paths, fader buttons and spill legs. Main
 * labels depend on the desk type reported by DeskType. Port labels resolve a PortKey through
 * AudioSystem (getASE) to an AssignableSetupEntity and use its short or user label, adding " L" or
 * " R" for association 0 or 1. Right-hand labels are built against the left-hand entity, so a
 * matching stereo pair shows only "L" or "R". Path labels prefer the live channel input's label,
 * then the input entity's label, then the path's own label; a missing entity gives an empty
 * string.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.kind.DeskType;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LabelFactory {
    /**
     * Loaded once when the class initialises; getMainLabel reads the keys "main" and "s", and
     * getString throws MissingResourceException if a key is absent.
     */
    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.data.DataRes");

    /**
     * Only static methods are offered, so no instances are made.
     */
    private LabelFactory(){
    }

    /**
     * Gets the main label for the given main number, depending on the desk type.
     *
     * @param mainNumber integer representing the desired main.
     * @return String the label for the given main, or an empty string for other desks.
     */
    public static final String getMainLabel(int mainNumber){
        String deskName = "";
        // Alpha and Zeta show the zero-based number counted from one, so mainNumber 0 gives the
        // "main" text followed by "1".
        if(DeskType.isAlpha() || DeskType.isZeta()){
            deskName = res.getString("main") + String.valueOf(mainNumber + 1);
        }
        else if(DeskType.isSigma()){
            // On Sigma only numbers 0 and 1 are mains; from 2 upward the "s" text is used and
            // counting restarts at 1, so 2 gives "s" + "1" and 3 gives "s" + "2". Any other desk
            // type returns "".
            if(mainNumber > 1){
                deskName = res.getString("s") + String.valueOf(mainNumber - 1);
            }
            else{
                deskName = res.getString("main") + String.valueOf(mainNumber + 1);
            }
        }
        return deskName;
    }

    /**
     * Fixed-letter form of getMainLabel: Alpha or Zeta with 2 gives "M3"; Sigma with 2 gives "S1"
     * and with 1 gives "M2"; other desks give "".
     */
    public static final String getMainShortLabel(int mainNumber){
        String deskName = "";
        if(DeskType.isAlpha() || DeskType.isZeta()){
            deskName = "M" + (mainNumber + 1);
        }
        else if(DeskType.isSigma()){
            if(mainNumber > 1){
                deskName = "S" + (mainNumber - 1);
            }
            else{
                deskName = "M" + ((mainNumber + 1) );
            }
        }
        return deskName;
    }

    /**
     * The short entry points all pass isLong false, so getLabel uses getShortLabel; the PortKey
     * forms look the port up as an input or an output, and the entity forms use the entity as
     * given.
     */
    public static final String getInputShortLeftHandLabel(PortKey portKey){
        return doGetLeftHandLabel(portKey, true,false);
    }

    public static final String getOutputShortLeftHandLabel(PortKey portKey){
        return doGetLeftHandLabel(portKey, false,false);
    }

    /**
     * The left-hand key is needed so that a right port which pairs with the left one collapses to
     * a bare "L" or "R".
     */
    public static final String getInputShortRightHandLabel(PortKey rhsPortKey, PortKey lhsPortKey){
        return doGetRightHandLabel(rhsPortKey, lhsPortKey, true, false);
    }

    public static final String getOutputShortRightHandLabel(PortKey rhsPortKey, PortKey lhsPortKey){
        return doGetRightHandLabel(rhsPortKey, lhsPortKey, false, false);
    }

    public static final String getShortLeftHandLabel(AssignableSetupEntity ase){
        return doGetLeftHandLabel(ase, false);
    }

    public static final String getShortRightHandLabel(AssignableSetupEntity rhsAse, AssignableSetupEntity lhsAse){
        return doGetRightHandLabel(rhsAse, lhsAse, false);
    }




    /**
     * A null entity gives ""; otherwise the label gets " L" for association 0, " R" for 1, and no
     * suffix for any other value.
     */
    private static String doGetLeftHandLabel(AssignableSetupEntity lhsASE, boolean isLong){
        String lhsLabel = "";
        if(lhsASE == null){
            if(logger.isDebugEnabled()){
                logger.warn("cannot get LHS label");
            }
        }
        else{            
            lhsLabel = getLabel(lhsASE, isLong);

            if(lhsASE.getAssociation() == 0){
                lhsLabel += " L";
            }
            else if(lhsASE.getAssociation() == 1){
                lhsLabel += " R";
            }
        }
        return lhsLabel;
    }

    private static String doGetLeftHandLabel(PortKey portKey, boolean isInput, boolean isLong){
        String lhsLabel = "";
        AssignableSetupEntity lhsASE = null;

        // Keys whose id is UNATTACH or 4000 are not looked up and give "".
        if(portKey.getId() == MiscValues.UNATTACH || portKey.getId() == 4000){
            lhsLabel = "";
        }
        else {
            // getASE returns null for a port that does not exist, and the entity overload turns
            // that null into "".
            lhsASE = getASE(portKey, isInput);
            lhsLabel = doGetLeftHandLabel(lhsASE, isLong);
        }

        return lhsLabel;
    }

    /**
     * A stereo pair is detected when the left entity has association 0, the right has 1 and the
     * left's pair id equals the right's port key, giving "R"; the mirror case (left 1, right 0,
     * right's pair id equals left's key) gives "L". For example, left port A paired with B and
     * right port B gives "R". Any other case gets the full label with its suffix.
     */
    private static String doGetRightHandLabel(AssignableSetupEntity rhsAse, AssignableSetupEntity lhsAse, boolean isLong){
        String rhsLabel = "";

        if(rhsAse != null){
            if(lhsAse != null){
                // getPairId is dereferenced here, so the entity whose pair id is compared must
                // have a non-null pair id.
                if(lhsAse.getAssociation() == 0 && rhsAse.getAssociation() == 1 && lhsAse.getPairId().equals(rhsAse.getPortKey())){
                    rhsLabel = "R";
                }
                else if(lhsAse.getAssociation() == 1 && rhsAse.getAssociation() == 0 && rhsAse.getPairId().equals(lhsAse.getPortKey())){
                    rhsLabel = "L";
                }
                else{
                    rhsLabel = getRHSlabel(rhsAse, lhsAse, isLong);
                }
            }
            else{
                rhsLabel = getRHSlabel(rhsAse, lhsAse, isLong);
            }
        }
        else if(logger.isDebugEnabled()){
            logger.warn("cannot get RHS label");
        }
        return rhsLabel;
    }

    /**
     * Same pairing rules as the entity overload, but the keys are resolved first. An unattached
     * right key gives "", and an unattached left key leaves nothing to pair with, so the right
     * gets its full label.
     */
    private static String doGetRightHandLabel(PortKey rhsPortKey, PortKey lhsPortKey, boolean isInput, boolean isLong){
        String rhsLabel = "";
        
        if(rhsPortKey.getId() == MiscValues.UNATTACH || rhsPortKey.getId() == 4000){
            rhsLabel = "";
        }
        else{
            AssignableSetupEntity rhsAse = getASE(rhsPortKey, isInput);     

            if(lhsPortKey.getId() == MiscValues.UNATTACH || lhsPortKey.getId() == 4000){
                rhsLabel = getRHSlabel(rhsAse, null, isLong);
            }
            else{
                AssignableSetupEntity lhsAse = getASE(lhsPortKey, isInput);

                // getASE may return null for either side, so both null checks come before any
                // association or pair test.
                if(rhsAse != null && lhsAse != null && lhsAse.getAssociation() == 0 && rhsAse.getAssociation() == 1 && lhsAse.getPairId().equals(rhsAse.getPortKey())){
                    rhsLabel = "R";
                }
                else if(rhsAse != null && lhsAse != null && lhsAse.getAssociation() == 1 && rhsAse.getAssociation() == 0 && rhsAse.getPairId().equals(lhsAse.getPortKey())){
                    rhsLabel = "L";
                }
                else{
                    rhsLabel = getRHSlabel(rhsAse, lhsAse, isLong);
                }
            }
        }

        return rhsLabel;
    }

    /**
     * A null right entity gives "". Otherwise association 0 adds " L", association 1 adds " R"
     * whether or not lhsAse is null, and other values get no suffix.
     */
    private static String getRHSlabel(AssignableSetupEntity rhsAse, AssignableSetupEntity lhsAse, boolean isLong){
        String rhsLabel = "";

        if(rhsAse == null){
            if(logger.isDebugEnabled()){
                logger.warn("cannot get RHS label");
            }
        }
        else{
            rhsLabel = getLabel(rhsAse, isLong);

            if(rhsAse.getAssociation() == 0){
                rhsLabel += " L";
            }
            else if(lhsAse == null && rhsAse.getAssociation() == 1){
                rhsLabel += " R";
            }
            else if(lhsAse != null && rhsAse.getAssociation() == 1){
                rhsLabel = getLabel(rhsAse, isLong) + " R";
            }
        }
        return rhsLabel;
    }


    /**
     * isLong picks the user label over the short label; a null entity gives "".
     */
    private static String getLabel(AssignableSetupEntity ase, boolean isLong){
        String label = "";
        if(ase == null){
            if(logger.isDebugEnabled()){
                logger.warn("cannot get ase label");
            }
        }
        else{
            if(isLong){
                label = ase.getUserLabel();
            }
            else{
                label = ase.getShortLabel();
            }
        }


        return label;
    }

    /**
     * Existence is checked before fetching, and a missing port logs an error and yields null,
     * which callers show as an empty label. The AudioSystem singleton is fetched on each call.
     */
    private static AssignableSetupEntity getASE(PortKey portKey, boolean isInput){
        AssignableSetupEntity ase;
        if(isInput){
            if(AudioSystem.getAudioSystem().inputPortExists(portKey)){
                ase = AudioSystem.getAudioSystem().getInputPort(portKey);
            }
            else{
                ase = null;
                logger.error("Cannot find input port for " + portKey);
            }

        }
        else{
            if(AudioSystem.getAudioSystem().outputPortExists(portKey)){
                ase = AudioSystem.getAudioSystem().getOutputPort(portKey);
            }
            else{
                ase = null;
                logger.error("Cannot find output port for " + portKey);
            }
        }
        return ase;
    }




    /**
     * A null path gives "". For a channel with a live input, the input's label is used when it is
     * non-empty, or always for a SurroundChannel even if empty. Failing that, a blank first entity
     * gives "" and any other entity gives its suffixed short label. A channel without a live
     * input, and any other path, uses the path's own label when it has any non-blank text.
     */
    public static String getLabelForPath(Path path){
        String retVal = "";

        if(path != null){
            String pathLabel = path.getLabel();
            // The trimmed text only tests for emptiness; the untrimmed path.getLabel() is what
            // gets returned. A null path label would throw here.
            pathLabel = pathLabel.trim();

            if(path instanceof Channel){
                ChannelInput input = ((Channel)path).getLiveInput();
                if(input != null){
                    if(input.getLabel().length() > 0 || path instanceof SurroundChannel){
                        retVal = input.getLabel();
                    }
                    else{
                        AssignableSetupEntity ase = input.getASE(0);
                        if(ase == BlankPort.BLANK){
                            retVal = "";
                        }
                        else{
                            retVal = getLabelFromAse(path, ase);
                        }
                    }
                }
                else if(pathLabel.length() > 0){
                    retVal = path.getLabel();
                }
            }
            else {
                if(pathLabel.length() > 0){
                    retVal = path.getLabel();
                }
            }
        }
        return retVal;
    }

    /**
     * Starts from "NO INP"; a null path gives "" instead.
     */
    public static String getLabelForFaderButton(Path path){
        String retVal = "NO INP";
        boolean showLocked = false;

        if(path != null){
            // Need to check if it's locked
            Fader fader = path.getFader();

            if(fader != null){
                int layer = fader.getLayer(path);
                // The hit value is read for the layer this path sits on on its fader: hit A for
                // layer 0 and hit B for layer 1. A value of 6 shows "LOCKED" and skips all label
                // lookup.
                if(((fader.getInterrogateHitA() == 6) && (layer == 0)) ||
                        ((fader.getInterrogateHitB() == 6) && (layer == 1))){
                    retVal = "LOCKED";
                    showLocked = true;
                }
            }

            if(!showLocked){

                String pathLabel = path.getLabel();
                
                if(path instanceof Channel){
                    // Check for label in input
                    ChannelInput input = ((Channel)path).getLiveInput();
                    if(input != null){
                        // A surround channel always shows its input label, even when empty. On
                        // other channels a blank first entity leaves "NO INP"; otherwise the input
                        // label wins over the entity label.
                        if((path instanceof SurroundChannel)){ // use input label on surround
                            retVal = input.getLabel();
                        }
                        else{
                            AssignableSetupEntity ase = input.getASE(0);   
                            if(ase != BlankPort.BLANK){
                                if(input.getLabel().length() > 0){
                                    retVal = input.getLabel();
                                }
                                else{
                                    retVal = getLabelFromAse(path, ase);
                                }
                            }                          
                        }
                    }
                    else if(pathLabel.length() > 0){
	                retVal = path.getLabel();
                    } else {
                        // This covers a channel with no live input and an empty label whose path
                        // number is 410 to 487 inclusive. It is numbered from 1, so 410 gives
                        // "SURR 1" and 415 gives "SURR 6"; numbers outside that range keep "NO
                        // INP".
                        if ((path.getPathNumber() >= 410) && (path.getPathNumber() <= 487)) {
                            retVal = "SURR " + (path.getPathNumber() - 410 + 1);
                        }
                    }
                }
                else {
                    if(pathLabel.length() > 0){
                        retVal = path.getLabel();
                    }
                }
            }
        }
        else{
            retVal = "";
        }

        return retVal;
    }

    /**
     * Stays "NO INP" when masterPath is null, spillLeg is SPILL_MAIN_LFE_C, the master is not a
     * Channel, it has no live input, or the resulting label is empty. The entity comes from the
     * master's input, but it is labelled against path, so the StereoChannel rule applies to path.
     */
    public static String getSpillLegLabel(Path masterPath, Path path, int spillLeg){
        String retVal = "NO INP";
        if(masterPath != null && spillLeg != MiscValues.SPILL_MAIN_LFE_C){
            if(masterPath instanceof Channel){
                ChannelInput input = ((Channel)masterPath).getLiveInput();
                if(input != null){
                    AssignableSetupEntity ase = input.getLeftASEFromSpill(spillLeg);
                    String label = getLabelFromAse(path, ase);
                    if(label.length() > 0){
                        retVal = label;
                    }                                                            
                }
            }
        }
        return retVal;
    }


    /**
     * Suffixes are attached with no space, unlike port labels. On a StereoChannel, association 0
     * or 1 adds "LR"; on other paths association 0 adds "L" and 1 adds "R". For example, a short
     * label "IN3" with association 1 gives "IN3LR" on a stereo channel and "IN3R" otherwise. Other
     * associations keep the bare short label.
     */
    private static String getLabelFromAse(Path path, AssignableSetupEntity ase){
        if(ase == null){
            if(logger.isDebugEnabled()){
                logger.warn("cannot get ase label");
            }
            return "";
        }

        String retVal = ase.getShortLabel();
        if(path instanceof StereoChannel){
            if(ase.getAssociation() == 0 || ase.getAssociation() == 1){
                retVal += "LR";
            }
        }
        else{
            if(ase.getAssociation() == 0){
                retVal = ase.getShortLabel() + "L";
            }
            else if(ase.getAssociation() == 1){
                retVal = ase.getShortLabel() + "R";
            }
        }

        return retVal;
    }

    /**
     * Static fields initialise with the class, before any static method can run, so declaring it
     * last does not leave the methods above without a logger.
     */
    private static final Logger logger = Logger.getLogger(LabelFactory.class);
}
