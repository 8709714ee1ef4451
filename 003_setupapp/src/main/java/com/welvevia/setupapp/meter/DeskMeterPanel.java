/*
 * Holds one meter panel's state (its slot, upstand position, display type and DIP switch value)
 * and moves it to and from a setup IniFile. The slot is fixed at construction and names the
 * IniFile heading "Metering <slot>", so each panel reads and writes only its own section whatever
 * its list position. initMeter and saveMeter are paired: the stored "Upstand Order" is one less
 * than the in-memory position. Panels sort by upstand position through compareTo.
 */
package com.welvevia.setupapp.meter;

import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DeskMeterPanel implements Comparable {
    private SlotDesc slotDesc;
    private Integer upstandPos;
    /**
     * Starts as EMPTY so getMeterType and saveMeter have a type before initMeter runs.
     */
    private MeterDisplayType meterType = MeterDisplayType.EMPTY;
    private int dipswitch = 0;



    /**
     * Constructor for a meter PANEL.
     * @param upstandPos  The position in the Upstand.
     *
     */
    public DeskMeterPanel(int upstandPos) {
        // The same number gives both the starting position and the slot, e.g. 10 gives position 10
        // and a slot shown as "M2/3 (10)".
        this.upstandPos = new Integer(upstandPos);
        slotDesc = new SlotDesc(upstandPos);
    }

    public void setUpstandPos(Integer upstandPos) {
        this.upstandPos = upstandPos;
    }

    public Integer getUpstandPos() {
        return upstandPos;
    }

    /**
     *  Populates the passed in IniFile object with the state of this meter panel.
     *
     * @param iniFile IniFile
     */
    public void saveMeter(IniFile iniFile) {

        String heading = "Metering " + slotDesc.getSlot();

        iniFile.addHeading(heading);

        iniFile.setValue(heading, "Meter Type", getMeterType().getId());
        // Writes one less than the in-memory position, the inverse of the +1 in initMeter; e.g.
        // position 3 is saved as 2 and read back as 3.
        iniFile.setValue(heading, "Upstand Order", upstandPos.intValue()-1);
        iniFile.setValue(heading, "Slot number", slotDesc.getSlot().intValue());

        iniFile.setValue(heading, "Dipswitch", dipswitch);
    }

    SlotDesc getSlot() {
        return slotDesc;
    }

    String getSlotDesc() {
        return slotDesc.toString();
    }



    /**
     * Writes the current type, position and DIP switch under this panel's slot heading without
     * changing the panel itself, and adds no slot number item.
     */
    public void createDefaultMeter(IniFile setupIni) throws IniFileHeadingException, IniFileItemException {

        String heading = "Metering " + getSlot().getSlot();
        setupIni.addHeading(heading);
        setupIni.setValue(heading, "Meter Type", getMeterType().getId());
        setupIni.setValue(heading, "Upstand Order", getUpstandPos().intValue());
        setupIni.setValue(heading, "Dipswitch", dipswitch);

    }

    public void setSlot(int slot)
    {
        slotDesc = new SlotDesc(slot);
    }


    public MeterDisplayType getMeterType() {
        return meterType;
    }


    public int getDipswitch() {
        return dipswitch;
    }

    public void setDipswitch(int value)
    {
        this.dipswitch = value;
    }

    /**
     * Only TFT panels are reset to 0 here; any other type keeps its current DIP switch value.
     */
    public void updateDipswitches() {

        if (meterType.equals(MeterDisplayType.TFT)) {
            updateDipswitches(0);
        }
    }

    public void updateDipswitches(int value) {
        this.dipswitch = value;

    }

    public void setMeterType(MeterDisplayType newMeterType) {
        meterType = newMeterType;
    }




    public void initMeter(IniFile setupIniFile) throws IniFileException {

        String heading = "Metering " + getSlot().getSlot();
        // Reads the section named by the slot, not the upstand position, so the result doesn't
        // depend on list order.
        int meterId = setupIniFile.getIntValue(heading, "Meter Type");
        MeterDisplayType setupMeterType = MeterDisplayType.getMeterType(meterId);

        this.meterType = setupMeterType;

        // Adds 1 to the stored order, undoing the -1 in saveMeter.
        setUpstandPos(new Integer(setupIniFile.getIntValue(heading, "Upstand Order") + 1));

        dipswitch = setupIniFile.getIntValue(heading, "Dipswitch");


    }


    /**
     * Orders by upstand position only; the argument must be a DeskMeterPanel or the cast throws
     * ClassCastException.
     */
    public int compareTo(Object o) {
        DeskMeterPanel dmp2 = (DeskMeterPanel) o;
        return getUpstandPos().compareTo(dmp2.getUpstandPos());

    }


    public String toString() {
        return new ToStringBuilder(this)
                  .append("slot", getSlot())
                  .append("slotDesc", getSlotDesc())
                  .append("meterType", getMeterType())
                  .append("upstandPos", getUpstandPos())
                  .append("dipswitch", dipswitch)
                  .toString();
    }
}
