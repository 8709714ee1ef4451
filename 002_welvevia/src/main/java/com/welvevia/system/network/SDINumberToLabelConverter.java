package com.welvevia.system.network;

/**
 * Class provides some convert functions for use with the SDI labelled port, which aim to cover 
 * the 9 base characters and the 26 letters of the alphabet. 
 *
 */
public class SDINumberToLabelConverter {
    
    private SDINumberToLabelConverter() {
        
    }

    /**
     * Value of the character '1'.
     */
    private static final int ONE_CHAR_NUM = 49;
    private static final int A_CHAR_NUM = 65;
    
    /**
     * Assumption is that the ascii will only be in the range of A-Z and 1-9 !!!!!!!!!
     *
     * @param assci the ascii we want to convert
     *
     * @return the letter that corresponds to that ascii
     */
    public static String convertFromAsciiToString(int assci) {
        // Any int is cast straight to a char with no range check, so values outside A-Z and 1-9
        // give other characters.
        char character = (char) assci;
        
        return String.valueOf(character);
    }

    /**
     * Takes the string and converts it to its appropriate ascii. Currently only the single characters 1-9 and A-Z are supported.
     * The digits 1-9 are returned as their numeric value rather than their ascii.
     *
     * @param label the label we are converting
     *
     * @return the ascii of the label
     */
    public static int convertStringToAscii(String label) {
        int ascii = 0;
        
        // A single digit returns its numeric value, so "5" gives 5, while "A" gives 65; an empty
        // label throws at charAt.
        if (label.matches("[1-9]{1}") ) {
            ascii =  Integer.parseInt(label);
        } else {
            char character = label.charAt(0);
            ascii = character;
        }
        
        return ascii;
    }

    /**
     * Converts a number to the digit character offset from '1', so 0 = 1 .. 8 = 9.
     *
     * @param number the number we want to get the representing label for
     *
     * @return the label representing this number
     */
    public static String convert_1_To_9_ToAsciiString(int number) {
        // Offset from '1', so 0 gives "1" and 8 gives "9"; 9 gives ':'.
        char character = (char) (number + ONE_CHAR_NUM);
        return String.valueOf(character);
    }

    /**
     * Takes the passed box number and returns the labels that matches that number.  Will handle using a getting a character if the number is greater than nine, or simply just 
     * returning a string of the number passed in. 
     * 
     * @param boxNumber the number of the box, as taken from the network ini file.
     * 
     * @return the box label
     */
    public static String fetchBoxLabel(int boxNumber) {
        String boxChar = "";
        
        // 1 to 9 are shown as digits; every other value, including 0 and negatives, is treated as
        // a character code, so 65 gives "A".
        if (boxNumber > 0 && boxNumber <= 9 ) {
            //number 1 - 9
            boxChar = String.valueOf(boxNumber);
        } else {
            //letter
            boxChar = convertFromAsciiToString(boxNumber);            
        }
        System.out.println("number " + boxNumber + " boxChar " + boxChar);
        return boxChar;
    }

}
