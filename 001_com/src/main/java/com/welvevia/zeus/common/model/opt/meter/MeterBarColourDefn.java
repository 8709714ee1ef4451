/*
 * Defines a fixed set of meter bar colours, each with a numeric id, a display label and an AWT
 * Color. The constructor adds every instance to a static id-to-colour registry, and
 * getMeterBarColourDefn uses that registry to turn stored ids back into colours.
 */
package com.welvevia.zeus.common.model.opt.meter;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class MeterBarColourDefn{
    /**
     * Must be initialised before the constants below, because several of them take their label
     * from this bundle; a missing key raises MissingResourceException and fails class
     * initialisation.
     */
    static ResourceBundle res=ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");
    
    
    
    /**
     * Declared ahead of the constants on purpose. Static fields initialise in textual order, and
     * the constructor puts each new instance here, so moving this below them would leave it null
     * while they are built. Ids must be distinct, because a repeated id replaces the earlier
     * entry.
     */
    private static Map<Integer, MeterBarColourDefn> allMeterColours = new HashMap<Integer, MeterBarColourDefn>();

    public static final MeterBarColourDefn BLUE = new MeterBarColourDefn(1, res.getString("Blue"), Color.blue);
    public static final MeterBarColourDefn RED = new MeterBarColourDefn(2, res.getString("Red"), Color.red);
    public static final MeterBarColourDefn MAGENTA = new MeterBarColourDefn(3, res.getString("Magenta"), Color.magenta);
    public static final MeterBarColourDefn GREEN = new MeterBarColourDefn(4, res.getString("Green"), Color.green);
    public static final MeterBarColourDefn CYAN = new MeterBarColourDefn(5, res.getString("Cyan"), Color.cyan);
    public static final MeterBarColourDefn YELLOW = new MeterBarColourDefn(6, res.getString("Yellow"), Color.yellow);
    public static final MeterBarColourDefn WHITE = new MeterBarColourDefn(7, "White", Color.white);
    public static final MeterBarColourDefn ORANGE_5 = new MeterBarColourDefn(67, "Orange_7", new Color(255, 180, 0));
    public static final MeterBarColourDefn ORANGE_7 = new MeterBarColourDefn(65, "Orange_5", new Color(255, 148, 0));
    public static final MeterBarColourDefn GREY_5 = new MeterBarColourDefn(16, "Grey_5", new Color(160, 160, 160));
    public static final MeterBarColourDefn RED_7 = new MeterBarColourDefn(37, "Red_5",new Color(160, 0, 0));
    public static final MeterBarColourDefn GREEN_7 = new MeterBarColourDefn(32, "Green_7", new Color(0, 224, 0));
    public static final MeterBarColourDefn GREEN_5 = new MeterBarColourDefn(30, "Green_5", new Color(0, 160, 0));
    public static final MeterBarColourDefn YELLOW_5 = new MeterBarColourDefn(58, "Yellow_5",new Color(160, 160, 0));
    public static final MeterBarColourDefn MAGENTA_5 = new MeterBarColourDefn(44, "Magenta_5", new Color(160, 0, 160));


    
    
    private int id;
    private String label;
    private Color colour;
    
    private MeterBarColourDefn(int id, String label, Color colour){
        this.id=id;
        this.label=label;
        this.colour=colour;
        // The constructor is private, so only the constants above are ever registered.
        allMeterColours.put(new Integer(id), this);
    }

    public int getID(){
        return id;
    }

    public String getLabel(){
        return label;
    }

    public Color getColour(){
        return colour;
    }

    /**
     * Returns the registry itself, so changes made through it affect later id lookups.
     */
    public static Map<Integer, MeterBarColourDefn> getAllColours(){
        return allMeterColours;
    }

    /**
     * Returns null for an id that no constant uses, since HashMap.get then finds no entry.
     */
    public static MeterBarColourDefn getMeterBarColourDefn(int id){
        return  allMeterColours.get(new Integer(id));
    }

    public String toString(){
        return new ToStringBuilder(this).append(label).append("id", id).append("colour", colour).toString();
    }


}
