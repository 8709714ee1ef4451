/*
 * Owns the list of MAX_METER_SLOTS desk meter panels, created with positions and slots 0 to 31,
 * and keeps that list ordered by upstand position so that a list index is a table row. loadSetup
 * and createBlankSetup pass the setup IniFile to each panel and then sort the list, while
 * saveSetup writes each panel back. The move methods swap two neighbouring panels' positions and
 * list entries together, which preserves that order. setDefaultDipSwitches numbers DIP switches
 * along it.
 */
package com.welvevia.setupapp.meter;

import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MeterModel {

    public static final int MAX_METER_SLOTS = 32;
    public static final int NUM_SLOTS = 8;
    /**
     * Kept in upstand-position order; the table and the move methods read it by index, which on a
     * LinkedList walks the list.
     */
    private List<DeskMeterPanel> meters = new LinkedList<DeskMeterPanel>();

    public MeterModel() {
        // Positions start at zero here; the move methods swap rows by list index.
        for (int upstandPosition = 0; upstandPosition < MAX_METER_SLOTS; upstandPosition++) {
            DeskMeterPanel ms = new DeskMeterPanel(upstandPosition);
            meters.add(ms);
        }
    }


    public void loadSetup(IniFile setupIni) throws IniFileException {

        for (Iterator iter = meters.iterator(); iter.hasNext(); ) {

            DeskMeterPanel dmp = (DeskMeterPanel) iter.next();

            dmp.initMeter(setupIni);
        }
        // Sorting after all reads puts the panels in the order of their loaded positions;
        // Collections.sort is stable, so equal positions keep their earlier relative order.
        Collections.sort(meters);



    }


    public void createBlankSetup(IniFile setupIni) throws IniFileHeadingException, IniFileItemException {

        for (Iterator iter = meters.iterator(); iter.hasNext(); ) {
            ((DeskMeterPanel) iter.next()).createDefaultMeter(setupIni);
        }

        Collections.sort(meters);


    }




    public void saveSetup(IniFile setupIni) {

        // Each panel writes under its own slot heading, so list order doesn't change which section
        // a panel lands in.
        for (Iterator iter = meters.iterator(); iter.hasNext(); ) {

            DeskMeterPanel deskMeter = (DeskMeterPanel) iter.next();

            deskMeter.saveMeter(setupIni);
        }
    }



    /**
     * Swaps the upstand positions of rows index-1 and index, then swaps the two rows in the
     * list.
     * index must be at least 1.
     */
    public void movePanelUp(int index) {

        DeskMeterPanel panelAbove = getMeterFromUpstandPos(index - 1);

        Integer panelAboveUpstandPos = panelAbove.getUpstandPos();

        DeskMeterPanel panelToMoveUp = getMeterFromUpstandPos(index);

        Integer panelToMoveUpstand = panelToMoveUp.getUpstandPos();

        panelAbove.setUpstandPos(panelToMoveUpstand);

        panelToMoveUp.setUpstandPos(panelAboveUpstandPos);

        // Both swaps are needed: swapping positions alone would leave the list out of order, and
        // swapping list entries alone would leave positions stale for the next sort or save.
        meters.set(index, panelAbove);
        meters.set(index - 1, panelToMoveUp);



    }


    /**
     * Mirror of movePanelUp; index + 1 must be a valid list index, at most 31 for 32 panels, or
     * List.get throws IndexOutOfBoundsException.
     */
    public void movePanelDown(int index) {

        DeskMeterPanel panelToMoveDown = getMeterFromUpstandPos(index);
        Integer panelToMoveUpstandPos = panelToMoveDown.getUpstandPos();

        DeskMeterPanel panelBelow = getMeterFromUpstandPos(index + 1);
        Integer panelBelowUpstandPos = panelBelow.getUpstandPos();

        panelBelow.setUpstandPos(panelToMoveUpstandPos);
        panelToMoveDown.setUpstandPos(panelBelowUpstandPos);

        meters.set(index, panelBelow);

        meters.set(index + 1, panelToMoveDown);

    }



    public DeskMeterPanel getMeterFromUpstandPos(int index) {
        return meters.get(index);
    }

    /**
     * Walks panels in list order with a running counter: TFT and EMPTY get 0 and don't advance it,
     * and every other type gets the counter and then advances it by its leg count; e.g. types with
     * 2 and 4 legs get 0 and 2, and the next gets 6.
     */
    public void setDefaultDipSwitches() {


        int startDS = 0;

        for (Iterator iter = meters.iterator(); iter.hasNext(); ) {
            DeskMeterPanel dm = (DeskMeterPanel) iter.next();

            MeterDisplayType mdt = dm.getMeterType();

            if (mdt == MeterDisplayType.TFT || mdt == MeterDisplayType.EMPTY) {
                dm.setDipswitch(0);
            } else {
                dm.setDipswitch(startDS);
                startDS += mdt.getNumLegs();
            }
        }
    }

    public String toString() {
        return new ToStringBuilder(this)
                  .append("meterPanels", meters)
                  .toString();
    }
}
