/*
 * Pads or truncates strings to a fixed length, using spaces or NUL characters as filler.
 */
package com.welvevia.util;

/**
 * Some miscellaneous util methods.
 *
 */
public class MiscUtils {

   private MiscUtils() {
   }

   public static String padString(String str, int length) {
      char pad = ' ';

      return padString(str, length, pad);
   }


   public static String padNullString(String str, int length) {
      char pad = '\0';

      return padString(str, length, pad);
   }

   /**
    * For length 4, "ab" becomes "ab" plus two pad characters and "abcdef" becomes "abcd"; a
    * negative length makes substring throw.
    */
   public static String padString(String str, int length, char pad) {
      int strLen = str.length();
      String newStr;

      if (strLen < length) {
         int insert = length - strLen;
         newStr = str;
         for (int x = 0; x < insert; x++) {
            newStr += pad;
         }
      } else if (strLen > length) {
         newStr = str.substring(0, length);
      } else {
         newStr = str;
      }

      return newStr;

   }

}
