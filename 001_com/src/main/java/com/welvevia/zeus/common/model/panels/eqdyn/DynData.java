/*
 * Holds the last-known dynamics settings: compressor, expander/gate, output gain, link and
 * side-chain state, decoded from an incoming binary message. readData reads the fields in a fixed
 * wire order and stores only those that differ. It returns a BitSet whose bits GRAPH_UPDATED,
 * TIMES_UPDATED and BUTTONS_UPDATED say which groups changed. The setters and the copy constructor
 * let a caller build an edited copy for sending. The getters expose raw table indices, levels
 * scaled from tenths, and values looked up through DynTable and RatioMode.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import com.welvevia.util.BitSetFactory;
import com.welvevia.util.io.WelveviaDataInput;

import java.io.IOException;
import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DynData
{
    /**
     * Bit indices in the BitSet that readData returns, not bits of the control word.
     */
    public static final int GRAPH_UPDATED = 0;
    public static final int TIMES_UPDATED = 1;
    public static final int BUTTONS_UPDATED = 2;

    /**
     * Bit positions inside the control word read by readData; isCompIn, isExpIn, getSettings and
     * the ratio-mode choice test these.
     */
    public static final int COMP_THRESHOLD_BIT = 0;
    public static final int COMP_AUTO_BIT = 1;

    public static final int EXP_FAST_BIT = 1;
    public static final int EXP_THRESHOLD_BIT = 2;

    public static final int GATE_BIT = 3;
    public static final int FAST_BIT = 4;
    public static final int EXP_AUTO_BIT = 5;
    public static final int TWO_ONE_BIT = 6;
    public static final int VAR_BIT = 7;

    public static final int USE_SURR_MASTER = 13;

    /**
     * Bit position inside the separate side-chain word, which is the last field of the message.
     */
    public static final int SIDE_CHAIN_LISTEN_BIT = 0;

    public static final int PRE_EQ = 1;
    public static final int PRE_FDR = 2;
    public static final int PRE_OFF = 3;

    /**
     * Control word kept as a BitSet; getControl packs it back into an int for the settings packet.
     */
    private BitSet control = new BitSet();
    private int source;
    private double compThreshold;
    private int compAttackIndex;
    private int compRecoveryIndex;
    private int compRatio;
    private int expRecoveryIndex;
    private double expGateThreshold;
    private int expGateDelay;
    private double expDepth;
    /**
     * Derived from the control bits in readData rather than read from the stream; it keeps its
     * previous value when a new control word has none of the gate, 2:1 or variable bits set.
     */
    private RatioMode ratioMode;
    private double gain;
    private int link;
    private boolean linkIndependant;
    private BitSet sideChainListen = new BitSet();

    public DynData()
    {
    }

    /**
     * The copy does not take sideChainListen, so a copy keeps an empty side-chain set until
     * readData runs on it.
     */
    public DynData(DynData copyFrom)
    {
        // Rebuilds the control set from its packed int form rather than assigning the other
        // object's BitSet field.
        this.control = BitSetFactory.getBitSet(copyFrom.getControl());
        this.source = copyFrom.getSource();
        this.compThreshold = copyFrom.getCompThreshold();
        this.compAttackIndex = copyFrom.getCompAttackIndex();
        this.compRecoveryIndex = copyFrom.getCompRecoveryIndex();
        this.compRatio = copyFrom.getCompRatio();
        this.expRecoveryIndex = copyFrom.getExpRecoveryIndex();
        this.expGateThreshold = copyFrom.getExpGateThreshold();
        this.expGateDelay = copyFrom.getExpGateDelay();
        this.expDepth = copyFrom.getExpDepth();
        this.ratioMode = copyFrom.ratioMode;
        this.gain = copyFrom.getGain();
        this.link = copyFrom.getLink();
        this.linkIndependant = copyFrom.isLinkIndependant();
    }

    /**
     * Call this with the stream positioned just after the path number; it reads 22 bytes in the
     * order below, which is the layout siphonData writes after its path field. Each field is
     * assigned as soon as it differs, so if a read throws part-way, the earlier fields keep their
     * new values and no change bits are returned.
     */
    public BitSet readData(WelveviaDataInput dis) throws IOException
    {
        BitSet changes = new BitSet();
        boolean graphChanged = false;
        boolean timesChanged = false;
        boolean buttonsChanged = false;

        // A changed control word sets both the graph and buttons flags, because it carries the
        // in/out switches and the ratio mode.
        BitSet newControl = BitSetFactory.getBitSet(dis.readUnsignedShort());
        if (!newControl.equals(this.control))
        {
            this.control = newControl;
            // GATE takes precedence over HARD, and HARD over SOFT, when several bits are set; for
            // example, gate and 2:1 both set gives GATE.
            if (control.get(GATE_BIT))
            {
                ratioMode = RatioMode.GATE;
            }
            else if (control.get(TWO_ONE_BIT))
            {
                ratioMode = RatioMode.HARD;
            }
            else if (control.get(VAR_BIT))
            {
                ratioMode = RatioMode.SOFT;
            }
            graphChanged = true;
            buttonsChanged = true;
        }
        int newSource = dis.readUnsignedShort();
        if (newSource != source)
        {
            source = newSource;
            buttonsChanged = true;
        }
        // Levels travel as signed tenths, so a raw -125 becomes -12.5.
        double newValue = dis.readShort() / 10.0;
        if (compThreshold != newValue)
        {
            compThreshold = newValue;
            graphChanged = true;
        }
        // Attack, recovery and ratio arrive as unsigned byte indices into DynTable, in the range 0
        // to 255.
        int newIntValue = dis.readUnsignedByte();
        if (newIntValue != compAttackIndex)
        {
            compAttackIndex = newIntValue;
            timesChanged = true;
        }
        newIntValue = dis.readUnsignedByte();
        if (newIntValue != compRecoveryIndex)
        {
            compRecoveryIndex = newIntValue;
            timesChanged = true;
        }
        newIntValue = dis.readUnsignedByte();
        if (newIntValue != compRatio)
        {
            compRatio = newIntValue;
            graphChanged = true;
        }
        newIntValue = dis.readUnsignedByte();
        if (newIntValue != expRecoveryIndex)
        {
            expRecoveryIndex = newIntValue;
            timesChanged = true;
        }
        newValue = dis.readShort() / 10.0;
        if (newValue != expGateThreshold)
        {
            expGateThreshold = newValue;
            graphChanged = true;
        }
        // The gate delay is read as a signed short, unlike the unsigned fields around it.
        newIntValue = dis.readShort();
        if (newIntValue != expGateDelay)
        {
            expGateDelay = newIntValue;
            timesChanged = true;
        }
        newValue = dis.readShort() / 10.0;
        if (newValue != expDepth)
        {
            expDepth = newValue;
            graphChanged = true;
        }
        newValue = dis.readShort() / 10.0;
        if (newValue != gain)
        {
            gain = newValue;
            graphChanged = true;
        }
        // link is a signed byte; any non-zero byte in the next field means independent.
        newIntValue = dis.readByte();
        if (newIntValue != link)
        {
            link = newIntValue;
            buttonsChanged = true;
        }
        boolean independance = dis.readByte() != 0;
        if (independance != linkIndependant)
        {
            linkIndependant = independance;
            buttonsChanged = true;
        }
        // Side-chain state is its own 16-bit word, separate from control.
        BitSet newSideChainListen = BitSetFactory.getBitSet(dis.readUnsignedShort());
        if (!newSideChainListen.equals(sideChainListen))
        {
            sideChainListen = newSideChainListen;
            buttonsChanged = true;
        }

        // The three flags become BitSet bits only here, so the result is empty when nothing
        // differed.
        if (graphChanged)
        {
            changes.set(GRAPH_UPDATED);
        }
        if (timesChanged)
        {
            changes.set(TIMES_UPDATED);
        }
        if (buttonsChanged)
        {
            changes.set(BUTTONS_UPDATED);
        }


        return changes;
    }

    /**
     * Packs the control bits into an int; siphonData writes this value as the control short.
     */
    public int getControl()
    {
        return BitSetFactory.convertBitSet(this.control);
    }

    public int getSource()
    {
        return source;
    }

    public double getCompThreshold()
    {
        return compThreshold;
    }

    public int getCompAttackIndex()
    {
        return compAttackIndex;
    }

    public int getCompRecoveryIndex()
    {
        return compRecoveryIndex;
    }

    public int getCompRatio()
    {
        return compRatio;
    }

    /**
     * Looks the stored ratio index up in DynTable and divides by ten; for example, index 12 gives
     * 13, returned as 1.3.
     */
    public double getCompRatioValue()
    {
        return (double)(DynTable.getRatio(compRatio)) / 10.0;
    }

    public int getExpRecoveryIndex()
    {
        return expRecoveryIndex;
    }

    public double getExpGateThreshold()
    {
        return expGateThreshold;
    }

    public int getExpGateDelay()
    {
        return expGateDelay;
    }

    public double getExpDepth()
    {
        return expDepth;
    }

    /**
     * Both this and getExpVRG delegate to the RatioMode chosen from the control bits in readData.
     */
    public double getExpRatio()
    {
        return ratioMode.getRatio();
    }

    public double getExpVRG()
    {
        return ratioMode.getVRG();
    }

    public double getGain()
    {
        return gain;
    }

    public int getLink()
    {
        return link;
    }

    public boolean isLinkIndependant()
    {
        return linkIndependant;
    }

    public boolean isCompIn()
    {
        return control.get(COMP_THRESHOLD_BIT);
    }

    public boolean isExpIn()
    {
        return control.get(EXP_THRESHOLD_BIT);
    }

    public boolean isSideChainListen()
    {
        return sideChainListen.get(SIDE_CHAIN_LISTEN_BIT);
    }

    /**
     * Tests any control-word bit by position, such as GATE_BIT or FAST_BIT.
     */
    public boolean getSettings(int bit)
    {
        return control.get(bit);
    }

    /**
     * Clamps to the compressor range in DynTypes.COMP, -20 to 20, so 25.0 is stored as 20.0. No
     * setter touches the change flags; only readData reports changes.
     */
    public void setCompThreshold(double newValue)
    {
        if (newValue > DynTypes.COMP.getMaxThreshold())
        {
            newValue = DynTypes.COMP.getMaxThreshold();
        }
        else if (newValue < DynTypes.COMP.getMinThreshold())
        {
            newValue = DynTypes.COMP.getMinThreshold();
        }
        compThreshold = newValue;
    }

    /**
     * Stored as given with no range check; DynTypes holds the index bounds for each section.
     */
    public void setCompAttackIndex(int newIndex)
    {
        compAttackIndex = newIndex;
    }

    public void setCompRecoveryIndex(int newIndex)
    {
        compRecoveryIndex = newIndex;
    }

    public void setCompRatio(int newIndex)
    {
        compRatio = newIndex;
    }

    public void setExpRecoveryIndex(int newValue)
    {
        expRecoveryIndex = newValue;
    }

    /**
     * Clamps to the DynTypes.EXP range, -40 to 10, so -50.0 is stored as -40.0.
     */
    public void setExpGateThreshold(double newValue)
    {
        if (newValue > DynTypes.EXP.getMaxThreshold())
        {
            newValue = DynTypes.EXP.getMaxThreshold();
        }
        else if (newValue < DynTypes.EXP.getMinThreshold())
        {
            newValue = DynTypes.EXP.getMinThreshold();
        }
        expGateThreshold = newValue;
    }

    public void setExpGateDelay(int newValue)
    {
        expGateDelay = newValue;
    }

    public void setExpDepth(double newValue)
    {
        expDepth = newValue;
    }

    public void setGain(double newValue)
    {
        gain = newValue;
    }

    /**
     * Besides the raw fields, shows the DynTable attack value for the stored attack index.
     */
    public String toString()
    {
        return new ToStringBuilder(this).
                append("ctrl", control).
                append("src", source).
                append("cThresh", compThreshold).
                append("cAttInx", compAttackIndex).
                append("cAtt",DynTable.getAttack(compAttackIndex)).
                append("cRec", compRecoveryIndex).
                append("cRatio",compRatio).
                append("expRec", expRecoveryIndex).
                append("expThresh",expGateThreshold).
                append("expDelay", expGateDelay).
                append("expDepth", expDepth).
                append("gain", gain).
                append("ratioMode", ratioMode).
                append("link", link).
                append("linkIndep", linkIndependant).
                append("sideChain", sideChainListen).
                        toString();
    }

    /**
     * Instance accessor for the BUTTONS_UPDATED bit index, 2.
     */
    public int getBUTTONS_UPDATED()
    {
        return BUTTONS_UPDATED;
    }
}
