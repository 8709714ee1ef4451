/*
 * A mono list model that keeps only the Type and Patch headings, so its column count drops to two.
 */
package com.welvevia.zeus.common.gui.io;

public class MonoLVModelNoMo extends MonoIOListViewModel {

   public MonoLVModelNoMo() {
      super(new String[]{
         "WWW",       //  "Type"
         "WWWWWWWW",  //  "Patch"
         "WW"
      });
      HEADINGS = new String[]{
         res.getString("Type"),
         res.getString("Patch")            
      };
   }
}
