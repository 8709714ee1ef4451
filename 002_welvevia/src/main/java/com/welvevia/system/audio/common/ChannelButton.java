package com.welvevia.system.audio.common;

/**
 * This enum holds the different
 * types of Channel Buttons that can be specified
 * in the config.ini
 * This holds them as the functionality that they are
 * (See the private enum ButtonFunction for the inner types)
 * Thus when you are applying logic like
 * IF (this_and_this==button) {
 *  do that_and_that
 * }
 * You will have some where else that does
 * IF (this_and_this==buttonFunction) {
 * The important thing here is that when doing the Audio 
 * logic this does not get involved much, we only use it
 * to store the state. 
 */
public enum ChannelButton {
      /**
       * The order of the constants is part of the config format: ConsoleInfo picks a button by its
       * ordinal, so inserting or reordering entries changes what existing config values mean.
       */
      NOT_ASSIGNED  (ButtonFunction.NOT_ASSIGNED, ButtonFunction.BLANK),
      INP1_INP2     (ButtonFunction.INP1_2, ButtonFunction.BLANK),
      AUTO_ALT_WILDS(ButtonFunction.AUTO, ButtonFunction.ALT_WILD),
      DIRTB_ALT_WILDS(ButtonFunction.DIR_TB, ButtonFunction.ALT_WILD),
      DIRTB_INP1_2  (ButtonFunction.DIR_TB, ButtonFunction.INP1_2),
      INP1_2_ALT_WILDS(ButtonFunction.INP1_2, ButtonFunction.ALT_WILD),
      AUTO_INP1_2   (ButtonFunction.AUTO, ButtonFunction.INP1_2),
      LB_RB         (ButtonFunction.LB_RB, ButtonFunction.BLANK),
      DIR_TB_RAFL   (ButtonFunction.DIR_TB, ButtonFunction.REAR_AFL),
      ALT_WILD_RAFL (ButtonFunction.ALT_WILD, ButtonFunction.REAR_AFL),
      INP1_2_RAFL    (ButtonFunction.INP1_2, ButtonFunction.REAR_AFL);


    /**
     * The first function is always shown first; the second is BLANK when the button has only one
     * function.
     */
    private final ButtonFunction functionOne;
    private final ButtonFunction functionTwo;

    /**
     * This will be used by the display to show what is 
     * applied to it. Will just hold the name of the functions in the correct order.
     *
     */
    private enum ButtonFunction {
        BLANK("")
        ,NOT_ASSIGNED("Not assigned")
        ,INP1_2("Inp 1-2")
        ,ALT_WILD("Alt Wild")
        ,AUTO("Auto")
        ,DIR_TB("Dir TB")
        ,REAR_AFL("Rear AFL")
        ,LB_RB("LB/RB")
        ;

        private final String name;
        ButtonFunction(String name) {
            this.name = name;
        }
        
        /**
         * Returns the display text, so BLANK prints as an empty string.
         */
        public String toString() {
            return name;
        }

    }

    ChannelButton(ButtonFunction funcOne, ButtonFunction funcTwo){
        functionOne = funcOne;
        functionTwo = funcTwo;
    }
    
    
    public String toString() {
        StringBuffer buffer = new StringBuffer(functionOne.toString());
        // appending a blank second function would only add the separator,
        // so it is left out explicitly
        if (functionTwo != ButtonFunction.BLANK) {
            buffer.append(" / ").append(functionTwo.toString());
        }
        return buffer.toString();
    }
    
    /**
     * tells you if the passed in channel
     * button has a channel function
     * in common with this one.
     * So if this channel button has ALT WILD and AUTO
     * and the passed in channel button has AUTO and INP 1-2
     * then true will be returned, as they both have AUTO
     * doesnt matter if its first or second function
     * @param desc channel button to check for common functions
     * @return true if both buttons share a function
     */
    public final boolean hasCommonFunction(ChannelButton desc) {
        boolean result = false;
        // NOT_ASSIGNED on either side means no match, even when both buttons are NOT_ASSIGNED.
        if (desc.functionOne == ButtonFunction.NOT_ASSIGNED ||
            this.functionOne == ButtonFunction.NOT_ASSIGNED) {
            // Cant be common if its NOT_ASSIGNED
           result = false;
        } else {
            // BLANK on both sides counts as common, so for example INP1_INP2 and LB_RB match
            // through their BLANK second functions.
            result = desc.functionOne == this.functionOne ||
                     desc.functionOne == this.functionTwo ||
                     desc.functionTwo == this.functionOne ||
                     desc.functionTwo == this.functionTwo;
        }
        return result;
    }

    /**
     * Tells you if this button has the ALT WILD function
     * @return true if it does false if not
     */
    public boolean hasAltWild(){
        return functionOne == ButtonFunction.ALT_WILD || functionTwo == ButtonFunction.ALT_WILD;
    }
}
