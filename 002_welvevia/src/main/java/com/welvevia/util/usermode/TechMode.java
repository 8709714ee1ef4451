/*
 * Fixed set of four front-end modes. The private constructor blocks other instances, so modes
 * compare with == and toString gives the label.
 */
package com.welvevia.util.usermode;

public class TechMode {

  public static final TechMode FE_USER_MODE = new TechMode("User");
  public static final TechMode FE_TECHNICIAN_MODE = new TechMode("Technician");
  public static final TechMode FE_SUPERVISOR_MODE = new TechMode("Supervisor");
  public static final TechMode FE_DEBUG = new TechMode("Debug");

  private String desc;
  private TechMode(String desc) {
    this.desc = desc;
  }

  public String toString() {
    return desc;
  }
}
