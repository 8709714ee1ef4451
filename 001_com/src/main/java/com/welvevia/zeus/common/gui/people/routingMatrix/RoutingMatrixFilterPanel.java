/*
 * Switches which row filters the filtered routing-matrix table model applies when one of the
 * fader-view buttons is chosen, adding a group-and-main view to the inherited surround, stereo,
 * mono and all views. The constructor stores two group filters in the inherited filterMap under
 * this class's own keys. Each view branch later fetches filters from that map and passes one
 * uninstall array and one install array to model.updateFilters in a single call. addToMsButtons
 * adds the extra view name to the inherited button names so the new view can be picked.
 */
package com.welvevia.zeus.common.gui.people.routingMatrix;

import com.welvevia.zeus.common.gui.io.FaderViewPanel;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRowFilter;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.gui.io.channel.GroupAndMainFilter;
import com.welvevia.zeus.common.gui.io.channel.GroupMainAndChannelFilter;

import java.util.ResourceBundle;

public class RoutingMatrixFilterPanel extends FaderViewPanel {

    /** The ResourceBundle for i18n strings. */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
   
    /**
     * Keys for the two extra entries in the inherited filterMap; the constructor stores the group
     * filters under them, and every view branch looks them up again by these same objects.
     */
    private static final Integer GROUP_AND_CHAN_FILTER = new Integer(7);
    private static final Integer GROUP_MAIN_FILTER = new Integer(8);
    /**
     * Button name for the extra view; it is both appended to mSButtonNames and matched in
     * monoStereoFaderViewButtonSelected.
     */
    public static final String GROUP_MAIN_VIEW = "groupView";

    /**
     * Every branch names all six filters, the four inherited channel filters plus the two group
     * filters, splitting them between uninstall and install so no filter's state is left from the
     * previous view. In the three channel-type views, the filter matching the chosen type and both
     * group filters are uninstalled and the other three channel filters installed. An unrecognised
     * name changes nothing.
     */
    protected void monoStereoFaderViewButtonSelected(String buttonName) {
        if (buttonName == "surroundView") {
            ChannelTableRowFilter [] uninstall = new ChannelTableRowFilter[] {  (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER), 
                                                                                (ChannelTableRowFilter) filterMap.get(GROUP_AND_CHAN_FILTER),
                                                                                (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_FILTER) 
                                                                            };
            ChannelTableRowFilter [] install = new ChannelTableRowFilter[] {  (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER), 
                                                                              (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER),
                                                                              (ChannelTableRowFilter) filterMap.get(NON_CHAN_FILTER) 
                                                                            };
            // One updateFilters call per view gives the model both lists together.
            model.updateFilters(uninstall, install);
        }
        else if (buttonName == "stereoView") {
            ChannelTableRowFilter [] uninstall = new ChannelTableRowFilter[] {  (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER), 
                                                                                (ChannelTableRowFilter) filterMap.get(GROUP_AND_CHAN_FILTER),
                                                                                (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_FILTER) 
                                                                            };
            ChannelTableRowFilter [] install = new ChannelTableRowFilter[] {  (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER), 
                                                                              (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER),
                                                                              (ChannelTableRowFilter) filterMap.get(NON_CHAN_FILTER)
                                                                          };
            model.updateFilters(uninstall, install);
        }
        else if (buttonName == "monoView") {
            ChannelTableRowFilter [] uninstall = new ChannelTableRowFilter[] {  (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER), 
                                                                                (ChannelTableRowFilter) filterMap.get(GROUP_AND_CHAN_FILTER),
                                                                                (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_FILTER) 
                                                                             };
            ChannelTableRowFilter [] install = new ChannelTableRowFilter[] {  (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER), 
                                                                              (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER),
                                                                              (ChannelTableRowFilter) filterMap.get(NON_CHAN_FILTER) 
                                                                             };
            model.updateFilters(uninstall, install);
        }
        else if (buttonName == "allView") {
            // uninstall every other filter and install the group and channels view
            ChannelTableRowFilter [] install = new ChannelTableRowFilter[] { (ChannelTableRowFilter) filterMap.get(GROUP_AND_CHAN_FILTER) };
            ChannelTableRowFilter [] uninstall = new ChannelTableRowFilter[] { (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER),
                                                                               (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER), 
                                                                               (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER),
                                                                               (ChannelTableRowFilter) filterMap.get(NON_CHAN_FILTER),
                                                                               (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_FILTER)
                                                                             };
            model.updateFilters(uninstall, install);
        }
        else if (buttonName == GROUP_MAIN_VIEW) {
            // uninstall every other filter and install the group main view
         
            ChannelTableRowFilter [] install = new ChannelTableRowFilter[] {  (ChannelTableRowFilter) filterMap.get(GROUP_MAIN_FILTER) };
            ChannelTableRowFilter [] uninstall = new ChannelTableRowFilter[] { (ChannelTableRowFilter) filterMap.get(SURROUND_CHAN_FILTER), 
                                                                               (ChannelTableRowFilter) filterMap.get(STEREO_CHAN_FILTER), 
                                                                               (ChannelTableRowFilter) filterMap.get(MONO_CHAN_FILTER),
                                                                               (ChannelTableRowFilter) filterMap.get(NON_CHAN_FILTER), 
                                                                               (ChannelTableRowFilter) filterMap.get(GROUP_AND_CHAN_FILTER)
                                                                             };
            model.updateFilters(uninstall, install);
        }
        
    }
    
    
    
    /**
     * Construct the filter panel and register the group filters.
     */
    public RoutingMatrixFilterPanel(FilteredWelveviaTableModel model) {
        // The superclass is built first; the two puts below then add the group filters to its
        // filterMap so the view branches can find them by key.
        super(model);
        
        filterMap.put(GROUP_AND_CHAN_FILTER, new GroupMainAndChannelFilter());
        filterMap.put(GROUP_MAIN_FILTER, new GroupAndMainFilter());
    }
    /**
     * Adds names to the mSButtonNames array
     *
     */
    protected void addToMsButtons() {
        super.addToMsButtons();
        // Appended after the inherited names, so the group view comes last in the list.
        mSButtonNames.add(GROUP_MAIN_VIEW);
    }
    
}
