/*
 * Shows the stereo port table without the mic-out column, with three width samples and three
 * headings in place of four.
 */
package com.welvevia.zeus.common.gui.io;

public class StereoLVModelNoMO extends StereoIOListViewModel {
   public StereoLVModelNoMO() {
      super(new String[]{
      "WWW",
      "WWWWWWWW",
      "WWWW"});
      HEADINGS = new String[]{res.getString("Type"),
                                res.getString("L"),
                                res.getString("R")};
   }
}
