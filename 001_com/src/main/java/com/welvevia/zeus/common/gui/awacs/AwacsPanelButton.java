/*
 * Holds the one AWACS panel button, built in a static initializer and reached through instance().
 * ActionEvents set the icon to show. While it is registered with the shared StrobeClock, each
 * strobe tick swaps between that icon and the default message icon, so the button blinks. Callers
 * must call startStrobing before ticks arrive and stopStrobing to end the blinking. The last icon
 * shown stays in place.
 */
package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.gui.button.PictureButton;
import com.welvevia.util.StrobeClock;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.awacs.Category;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only the action command of incoming ActionEvents matters here; their ids are ignored.
 */
public class AwacsPanelButton extends PictureButton implements ActionListener, EventListener{

    /**
     * Name of the icon now on screen; the strobe toggle compares it with the default icon's name.
     */
    private String currentIconName;
    /**
     * Icon the strobe switches back to on every other tick.
     */
    private String iconToChangeTo;
    private static AwacsPanelButton awacsButton;
    private StrobeClock awacsStrobe;

    /**
     * Example: with target "T", ticks show T, then the default, then T. If the target is itself
     * the default icon, the button stays on the default.
     */
    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event == StrobeClock.STROBE_CHANGED){
           if (currentIconName.equals(Category.DEFAULT_MESSAGE.getIconName()))
           {
               changeIcon(iconToChangeTo);
           }
           else{
               changeIcon(Category.DEFAULT_MESSAGE.getIconName());
           }
        }
    }

    /**
         * singleton
         */
        public static AwacsPanelButton instance() {
            // Never null after class initialization, because the static block below builds the
            // instance.
            return awacsButton;
        }


        private AwacsPanelButton() {
            super();
            currentIconName = "";
            iconToChangeTo = "";
            // StrobeClock.instance() gives the shared clock, so other listeners may share its
            // period.
            awacsStrobe = StrobeClock.instance();
            // Fixed 46 by 46 preferred size so layout does not depend on icon size.
            this.setPreferredSize(new Dimension(46,46));
        }
        static{
            awacsButton = new AwacsPanelButton();
        }

        /**
         * Listens for action events from event listeners
         * in order to determine which icon file it needs to
         * change its icon to
         */
        public void actionPerformed(ActionEvent e) {
            if (e != null){
                // Storing the target before showing it lets later strobe ticks return to this
                // icon.
                setAwacsIcon(e.getActionCommand());
                changeIcon(e.getActionCommand());
            }
        }

        public void setAwacsIcon(String iconName){

            iconToChangeTo = iconName;
        }


        private void changeIcon(String iconName){
            setIcon(ImageMgr.getImageIcon(iconName));
            setCurrentIconName(iconName);
        }

        private void setCurrentIconName(String name){
            currentIconName = name;
        }

        public String getCurrentIconName(){
            return currentIconName;
        }


        public void startStrobing(){
            // Sets the period to 1000 in StrobeClock's units before registering, so the first
            // ticks already use that period.
            awacsStrobe.setTimePeriod( 1000 );
            awacsStrobe.addListener( this );
        }

        public void stopStrobing(){
            // Removing the listener stops the toggling but leaves whichever icon was shown last.
            awacsStrobe.removeListener(this);
        }

}
