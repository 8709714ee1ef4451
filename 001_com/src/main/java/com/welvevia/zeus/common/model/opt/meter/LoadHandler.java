/*
 * Reads saved meter display settings from either an ini file or a binary stream, as chosen by the
 * constructor, through one set of methods. In binary mode each read consumes bytes, so calls must
 * follow the stream's layout order and the slot, row and column arguments are ignored. In ini mode
 * those arguments name the section, and call order does not matter. readMeterBlock loads one
 * block's values into fields, which the getters return until the next call.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.io.WelveviaDataInput;

public final class LoadHandler {
    /**
     * Number of bytes ignoreMeterBlock skips in binary mode.
     */
    private static final int BYTES_PER_ROW = 48;
    private IniFile inifile;
    private WelveviaDataInput dis;
    private boolean useIni;
    private int meterAssignment;
    private int index;
    private int layer;
    private int meterStyle;
    private int blockHeight;
    private int audioWidth;
    private MSTypes msType;

    public LoadHandler(IniFile inifile){
        this.inifile = inifile;
        useIni = true;
    }

    public LoadHandler(WelveviaDataInput dis){
        this.dis = dis;
        useIni = false;
    }

    public int getCoreDisplaySlot(int slot) throws Exception{
        int result;
        if( useIni){
            // In binary mode the slot is unused and one unsigned byte (0-255) is read.
            result = inifile.getIntValue("Display Slot " + slot, "Display Slot");
        } else {
            result = dis.readUnsignedByte();
        }
        return result;
    }

    public int getCoreDisplayType(int slot) throws Exception{
        int result;
        if( useIni){
            result = inifile.getIntValue("Display Slot " + slot, "Meter Type");
        } else {
            result = dis.readUnsignedByte();
        }
        return result;
    }

    public int getBrightness(int slot) throws Exception{
        int result;
        if( useIni){
            result = inifile.getIntValue("Display Slot " + slot, "Brightness");
        } else {
            // In binary mode brightness is read with readShort, not as a single byte.
            result = dis.readShort();
        }
        return result;
    }

    /**
     * Does nothing for an ini; in binary mode it skips a fixed 296 bytes.
     */
    public void ignoreRestOfPanel() throws Exception {
        if(!useIni){
            byte[] dumpBytes = new byte[296];
            dis.readToByteArray(dumpBytes);
        }
    }

    public void ignoreMeterBlock() throws Exception {
        if(!useIni){
            byte[] dumpBytes = new byte[BYTES_PER_ROW];
            dis.readToByteArray(dumpBytes);
        }
    }

    public int getNumOfCols(int slot , int row) throws Exception{
        int numCols;

        if( useIni){
            // Example: slot 1, row 2 reads key "No Cols for row 2" in section "Display Slot 1".
            numCols = inifile.getIntValue("Display Slot " + slot , "No Cols for row " + row);
        } else {
            numCols = dis.readUnsignedByte();
        }

        return numCols;
    }

    public void readMeterBlock(int slot , int rowIndex , int colIndex) throws Exception{
        if( useIni){
            // Example: slot 1, row 0, column 2 gives the section "Display Slot 1 Row 0 Col 2".
            String blockHeading = "Display Slot " + slot + " " + "Row" + " " + rowIndex + " " + "Col" + " " + colIndex;

            meterAssignment = inifile.getIntValue(blockHeading,"Meter Assignment");
            index = inifile.getIntValue(blockHeading,"Index");
            layer = inifile.getIntValue(blockHeading,"Layer");
            meterStyle = inifile.getIntValue(blockHeading,"Meter Type");
            audioWidth = inifile.getIntValue(blockHeading,"Audio Width");
            blockHeight = inifile.getIntValue(blockHeading,"Block Height");
            // getMSType gives null for a value other than 0, 1 or 2, and getMSType() then returns
            // null.
            msType = MSTypes.getMSType(inifile.getIntValue(blockHeading,"MS Type"));
        } else {

            // The binary order differs from the ini keys, with block height read before audio
            // width. readByte is called eight times per block, and the last value is discarded.
            meterAssignment = dis.readByte();
            index = dis.readByte();
            layer = dis.readByte();
            meterStyle = dis.readByte();
            blockHeight = dis.readByte();
            audioWidth = dis.readByte();

            int msValue = dis.readByte();
            msType = MSTypes.getMSType(msValue);

            dis.readByte(); //dummy byte
        }
    }

    public int getMeterAssignment() {
        return meterAssignment;
    }

    public int getIndex() {
        return index;
    }

    public int getLayer() {
        return layer;
    }

    public int getMeterStyle() {
        return meterStyle;
    }

    public int getBlockHeight() {
        return blockHeight;
    }

    public int getAudioWidth() {
        return audioWidth;
    }

    public MSTypes getMSType() {
        return msType;
    }
}
