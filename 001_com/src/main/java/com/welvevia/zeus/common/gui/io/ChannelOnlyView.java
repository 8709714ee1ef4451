/*
 * A fader view panel that switches row filters when the surround, stereo, mono or all view button
 * is chosen. Its only extra filter is a group-main-and-channel filter, stored in the inherited
 * filterMap under key 9. Each view maps to one updateFilters call that lists the filters to remove
 * and the filters to add.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.zeus.common.gui.io.channel.ChannelTableRowFilter;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.gui.io.channel.GroupMainAndChannelFilter;

import java.util.ResourceBundle;

public class ChannelOnlyView extends FaderViewPanel  {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    /**
     * Key under which the constructor stores this view's single extra filter.
     */
    private static final Integer GROUP_MAIN_CHAN_FILTER = new Integer(9);
    
    public ChannelOnlyView(FilteredWelveviaTableModel model) {
        super(model);
        filterMap.put(GROUP_MAIN_CHAN_FILTER,new GroupMainAndChannelFilter());
    }
    
    /**
     * For surroundView, stereoView and monoView, the matching type filter is removed and the other
     * two type filters plus the group-main-and-channel filter are installed. Unrecognised names
     * change nothing.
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
            // allView installs the inherited NON_CHAN_FILTER entry and removes the three type
            // filters. The group-main-and-channel filter is not among the removals, so this view
            // leaves it as it was.
            ChannelTableRowFilter[] install= {
                    (ChannelTableRowFilter) filterMap.get(NON_CHAN_FILTER)
                    
            };
            
            ChannelTableRowFilter[] uninstall ={
                    (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER),
                    (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER)
                  
            };
            model.updateFilters(uninstall,install);
        }
        
    }
}
