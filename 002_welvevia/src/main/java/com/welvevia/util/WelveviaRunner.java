/*
 * Starts processes through the native WelveviaRunner library, which is loaded when the class
 * initialises; properties ORs the flags, so 5 means inherit handles and hide window.
 */
package com.welvevia.util;

public class WelveviaRunner {
   public static final int WELVEVIA_RUNNER_INHERIT_HANDLES = 0x01;
   public static final int WELVEVIA_RUNNER_WAIT_FOR_PROCCESS = 0x02;
   public static final int WELVEVIA_RUNNER_HIDE_WINDOW = 0x4;

   static {
      System.loadLibrary("WelveviaRunner");
   }

   public static final native int createProcess(String appName,
         String CommandLine, String currentDirectory, long properties);
}
