/*
 * A fader view panel over a filtered channel table that swaps row filters when the surround,
 * stereo, mono or all view button is chosen. It adds two filters of its own to the inherited
 * filterMap. Each view then hands its uninstall and install arrays to the model in a single
 * updateFilters call.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.zeus.common.gui.io.channel.ChannelTableRowFilter;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.gui.io.channel.GroupMainAndChannelFilter;
import com.welvevia.zeus.common.gui.io.channel.MainAndChannelFilter;

import java.util.ResourceBundle;

public class ChannelAndGroupView extends FaderViewPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    /**
     * Keys under which the constructor adds the main-and-channel and group-main-and-channel
     * filters to filterMap.
     */
    private static final Integer MAIN_CHAN_FILTER = new Integer(6);
    private static final Integer GROUP_MAIN_CHAN_FILTER = new Integer(7);

    public ChannelAndGroupView(FilteredWelveviaTableModel model) {
        super(model);
        filterMap.put(MAIN_CHAN_FILTER,new MainAndChannelFilter());
        filterMap.put(GROUP_MAIN_CHAN_FILTER,new GroupMainAndChannelFilter());
    }
    
    /**
     * Each single-type view removes the filter for its own type and installs the filters for the
     * other two types plus the group-main-and-channel filter. Example: surroundView uninstalls the
     * surround filter and installs the stereo, mono and group-main-and-channel filters. Any other
     * button name leaves the filters unchanged.
     */
    protected void monoStereoFaderViewButtonSelected(String buttonName){
        if(buttonName =="surroundView"){
            ChannelTableRowFilter[] uninstall = {
                    (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER)
                    
            };
            ChannelTableRowFilter[] install = {
                    (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_CHAN_FILTER)
                   
                    
            };
            // Removals and additions go to the model together in one call rather than as separate
            // updates.
            model.updateFilters(uninstall,install);
        }else if(buttonName =="stereoView"){
            ChannelTableRowFilter[] uninstall = {
                    (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER)
                    
            };
            ChannelTableRowFilter[] install = {
                    (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_CHAN_FILTER)
                    
            };
            model.updateFilters(uninstall,install);
        }else if(buttonName =="monoView"){
            ChannelTableRowFilter[] uninstall ={
                    (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER)
                    
            };
            ChannelTableRowFilter[] install = {
                    (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_CHAN_FILTER)
                   
                    
            };
            model.updateFilters(uninstall,install);
        }else if(buttonName =="allView"){
            // The all view installs the main and channel filter and removes the surround, stereo,
            // mono and group filters.
            ChannelTableRowFilter[] install= {
                    (ChannelTableRowFilter) filterMap.get(MAIN_CHAN_FILTER)
                    
            };
            
            ChannelTableRowFilter[] uninstall ={
                    (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_CHAN_FILTER)
                  
            };
            // The four removed filters cover every filter that the single-type views install.
            model.updateFilters(uninstall,install);
        }
        
    }
    
   

}
