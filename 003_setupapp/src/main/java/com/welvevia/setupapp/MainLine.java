/*
 * For one main line, holds the chosen check box index in each group; each defaults to 0.
 */
package com.welvevia.setupapp;

public class MainLine implements MonitorHeader {
  public int surroundCheckBoxSelection = 0;
  public int stereoCheckBoxSelection   = 0;
  public int monoCheckBoxSelection     = 0;
}
