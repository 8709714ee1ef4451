/*
 * Keeps the bar colours for each channel element of a meter, seeded with defaults, and moves them
 * to and from a binary stream and an INI file. The surround, stereo, mono and M/S getters return
 * new lists that hold the same MeterBarColours objects as the map, so the INI loader updates the
 * map by writing through them. The binary writer follows the sorted order of the keys, while the
 * reader follows ChanElement.getChanElement for indexes counting up from 0, so the two orders must
 * agree for a round trip to give each element back its own colours.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class MeterColoursHolder{
    private static final Logger logger=Logger.getLogger(MeterColoursHolder.class);
    /**
     * Holds thirteen entries, one for each element set in the constructor. No shown method adds or
     * removes keys later, so the map's size also sets how many records readMeterBarColours
     * expects.
     */
    private Map<ChanElement, MeterBarColours> meterBarColours=new HashMap<ChanElement, MeterBarColours>();

    public MeterColoursHolder(){
        // Arguments run top, middle, bottom. LEFT, CENTRE, LS and SPARE get RED, ORANGE_7 and
        // GREEN, while RIGHT, LFE and RS get RED_7, ORANGE_5 and GREEN_7.
        meterBarColours.put(ChanElement.LEFT, createBarColours("L", MeterBarColourDefn.RED, MeterBarColourDefn.ORANGE_7, MeterBarColourDefn.GREEN));
        meterBarColours.put(ChanElement.RIGHT, createBarColours("R", MeterBarColourDefn.RED_7, MeterBarColourDefn.ORANGE_5, MeterBarColourDefn.GREEN_7));
        meterBarColours.put(ChanElement.CENTRE, createBarColours("C", MeterBarColourDefn.RED, MeterBarColourDefn.ORANGE_7, MeterBarColourDefn.GREEN));
        meterBarColours.put(ChanElement.LFE, createBarColours("E", MeterBarColourDefn.RED_7, MeterBarColourDefn.ORANGE_5, MeterBarColourDefn.GREEN_7));
        meterBarColours.put(ChanElement.LS, createBarColours("ls", MeterBarColourDefn.RED, MeterBarColourDefn.ORANGE_7, MeterBarColourDefn.GREEN));
        meterBarColours.put(ChanElement.RS, createBarColours("rs", MeterBarColourDefn.RED_7, MeterBarColourDefn.ORANGE_5, MeterBarColourDefn.GREEN_7));
        meterBarColours.put(ChanElement.SPARE, createBarColours("S", MeterBarColourDefn.RED, MeterBarColourDefn.ORANGE_7, MeterBarColourDefn.GREEN));

        meterBarColours.put(ChanElement.LEFT_ST, createBarColours("L", MeterBarColourDefn.RED, MeterBarColourDefn.ORANGE_7, MeterBarColourDefn.GREEN));
        meterBarColours.put(ChanElement.RIGHT_ST, createBarColours("R", MeterBarColourDefn.RED_7, MeterBarColourDefn.ORANGE_5, MeterBarColourDefn.GREEN_7));

        // Mono bars put WHITE or YELLOW at the bottom instead of green, and M/S bars use magenta
        // shades in the middle.
        meterBarColours.put(ChanElement.MONO, createBarColours("M", MeterBarColourDefn.RED, MeterBarColourDefn.ORANGE_7, MeterBarColourDefn.WHITE));
        meterBarColours.put(ChanElement.MONO_ALT, createBarColours("A/M", MeterBarColourDefn.RED_7, MeterBarColourDefn.ORANGE_5, MeterBarColourDefn.YELLOW));
        
        meterBarColours.put(ChanElement.MS_MONO, createBarColours("M", MeterBarColourDefn.RED, MeterBarColourDefn.MAGENTA, MeterBarColourDefn.GREEN_5));
        meterBarColours.put(ChanElement.MS_STEREO, createBarColours("S", MeterBarColourDefn.RED_7, MeterBarColourDefn.MAGENTA_5, MeterBarColourDefn.GREEN_7));
    }
    
    private MeterBarColours createBarColours(String shortDesc, MeterBarColourDefn top, MeterBarColourDefn middle, MeterBarColourDefn bottom){
        MeterBarColours colourDefn=new MeterBarColours(shortDesc);
        colourDefn.setTop(top);
        colourDefn.setMiddle(middle);
        colourDefn.setBottom(bottom);
        return colourDefn;
    }

    /**
     * Returns a copy of the keys in HashMap iteration order, which is not a defined order.
     */
    public List<ChanElement> getAllChannels(){
        return new ArrayList<ChanElement>(meterBarColours.keySet());
    }
    
    public MeterBarColours getMeterBarColours(ChanElement chan){
        return meterBarColours.get(chan);
    }
    
    /**
     * The order is LEFT, RIGHT, CENTRE, LFE, LS, RS. saveFile and loadFile number the surround
     * headings by this position, so reordering these lines would swap colours between elements in
     * saved files.
     */
    public List<MeterBarColours> getSurroundColours(){
        List<MeterBarColours> colours=new ArrayList<MeterBarColours>();
        colours.add(meterBarColours.get(ChanElement.LEFT));
        colours.add(meterBarColours.get(ChanElement.RIGHT));
        colours.add(meterBarColours.get(ChanElement.CENTRE));
        colours.add(meterBarColours.get(ChanElement.LFE));
        colours.add(meterBarColours.get(ChanElement.LS));
        colours.add(meterBarColours.get(ChanElement.RS));
        return colours;
    }

    public List<MeterBarColours> getStereoColours(){
        List<MeterBarColours> colours=new ArrayList<MeterBarColours>();
        colours.add(meterBarColours.get(ChanElement.LEFT_ST));
        colours.add(meterBarColours.get(ChanElement.RIGHT_ST));
        return colours;
    }
    public List<MeterBarColours> getMonoColours(){
        List<MeterBarColours> colours=new ArrayList<MeterBarColours>();
        colours.add(meterBarColours.get(ChanElement.MONO));
        colours.add(meterBarColours.get(ChanElement.MONO_ALT));
        return colours;
    }

    public List<MeterBarColours> getMSColours(){
        List<MeterBarColours> colours=new ArrayList<MeterBarColours>();
        colours.add(meterBarColours.get(ChanElement.MS_MONO));
        colours.add(meterBarColours.get(ChanElement.MS_STEREO));
        return colours;
    }

        public void writeColours(WelveviaDataOutput dos) throws IOException{
        // The TreeSet sorts the keys, so the write order follows ChanElement's natural ordering
        // rather than the HashMap's.
        Set<ChanElement> keySet=new TreeSet<ChanElement>(meterBarColours.keySet());
        Iterator<ChanElement> iter=keySet.iterator();
        while(iter.hasNext()){
            MeterBarColours barColours=meterBarColours.get(iter.next());
            writeBarColours(dos,barColours);
        }
    }

    /**
     * Writes three ids per element, bottom then middle then top, the same order the binary
     * readOneMeter reads them back.
     */
    private void writeBarColours(WelveviaDataOutput dos,MeterBarColours barColours) throws IOException{
        dos.writeByte(barColours.getBottom().getID());
        dos.writeByte(barColours.getMiddle().getID());
        dos.writeByte(barColours.getTop().getID());
    }

    public void readMeterBarColours(WelveviaDataInput dis) throws IOException{
        // Reads one three-value record for each map entry, with the element for each position
        // coming from ChanElement.getChanElement.
        for(int index=0;index<meterBarColours.size();index++){
            ChanElement chanElement=ChanElement.getChanElement(index);
            MeterBarColours barColours=meterBarColours.get(chanElement);
            readOneMeter(dis,barColours);
        }
    }

    private void readOneMeter(WelveviaDataInput dis,MeterBarColours barColours) throws IOException{
        // An id with no matching colour sets that part of the bar to null.
        int bottomId=dis.readUnsignedByte();
        int middleId=dis.readUnsignedByte();
        int topId=dis.readUnsignedByte();
        
        barColours.setBottom(bottomId);
        barColours.setMiddle(middleId);
        barColours.setTop(topId);
        if(logger.isInfoEnabled()){
            logger.info("Received colours "+barColours);
        }
    }
    
    /**
     * Headings are numbered by list position: "Surr Bar Colours 0" to "Surr Bar Colours 5" for the
     * six surround elements, then two stereo headings, the two mono headings and two M/S headings.
     * SPARE has no heading, so its colours travel only in the binary stream.
     */
    public void saveFile(IniFile inifile){
        List<MeterBarColours> surroundColours=getSurroundColours();
        for(int index=0;index<surroundColours.size();index++){
            String heading="Surr Bar Colours "+index;
            MeterBarColours colours=surroundColours.get(index);
            writeColours(inifile,heading,colours);
        }
        List<MeterBarColours> stereoColours=getStereoColours();
        for(int index=0;index<stereoColours.size();index++){
            String heading="Stereo Bar Colours "+index;
            MeterBarColours colours=stereoColours.get(index);
            writeColours(inifile,heading,colours);
        }
        MeterBarColours monoColours=meterBarColours.get(ChanElement.MONO);
        writeColours(inifile,"Mono Bar Colours",monoColours);

        MeterBarColours monoAltColours=meterBarColours.get(ChanElement.MONO_ALT);
        writeColours(inifile,"Mono Alt Bar Colours",monoAltColours);

        List<MeterBarColours> msColours=getMSColours();
        for(int index=0;index<msColours.size();index++){
            String heading="MS Colours "+index;
            MeterBarColours colours=msColours.get(index);
            writeColours(inifile,heading,colours);
        }
    }

    /**
     * Stores colour ids, not colour values, under three fixed keys that loadFile reads back.
     */
    private void writeColours(IniFile inifile,String heading,MeterBarColours colours){
        inifile.setValue(heading, "Top Colour", colours.getTop().getID());
        inifile.setValue(heading, "Middle Colour", colours.getMiddle().getID());
        inifile.setValue(heading, "Bottom Colour", colours.getBottom().getID());
    }
    

    /**
     * Mirrors saveFile heading by heading. Each element is updated in place as soon as it is read,
     * so an exception at a later heading leaves the earlier elements already changed.
     */
    public void loadFile(IniFile inifile) throws IniFileItemException, IniFileHeadingException{
        String heading="";
        List<MeterBarColours> surroundColours=getSurroundColours();
        for(int index=0;index<surroundColours.size();index++){
            MeterBarColours barColours=surroundColours.get(index);
            heading="Surr Bar Colours "+index;
            readOneMeter(inifile,heading,barColours);
        }
        List<MeterBarColours> stereoColours=getStereoColours();
        for(int index=0;index<stereoColours.size();index++){
            MeterBarColours barColours=stereoColours.get(index);
            heading="Stereo Bar Colours "+index;
            readOneMeter(inifile,heading,barColours);
        }

        MeterBarColours monoColours=meterBarColours.get(ChanElement.MONO);
        readOneMeter(inifile,"Mono Bar Colours",monoColours);
        
        MeterBarColours monoAltColours=meterBarColours.get(ChanElement.MONO_ALT);
        readOneMeter(inifile,"Mono Alt Bar Colours",monoAltColours);

        List<MeterBarColours> msColours=getMSColours();
        for(int index=0;index<msColours.size();index++){
            MeterBarColours barColours=msColours.get(index);
            heading="MS Colours "+index;
            readOneMeter(inifile,heading,barColours);
        }
    }

    /**
     * Reads top first, unlike the binary reader; the order does not matter here, because each
     * value is found by its key.
     */
    private void readOneMeter(IniFile inifile,String heading,MeterBarColours barColours) throws IniFileItemException, IniFileHeadingException{
        int topId=inifile.getIntValue(heading, "Top Colour");
        int middleId=inifile.getIntValue(heading, "Middle Colour");
        int bottomId=inifile.getIntValue(heading, "Bottom Colour");
        
        barColours.setTop(topId);
        barColours.setMiddle(middleId);
        barColours.setBottom(bottomId);
        if(logger.isInfoEnabled()){
            logger.info("Received colours "+barColours);
        }
    }

    public String toString(){
        return new ToStringBuilder(this)
            .append("meterBarColours", meterBarColours)
            .toString();


    }
}
