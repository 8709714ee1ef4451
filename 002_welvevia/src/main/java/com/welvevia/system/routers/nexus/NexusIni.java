/*
 * Holds one eagerly created handle to nexus.ini in the nexus router directory; the private
 * constructor points the base class at that path and logs any exception without rethrowing it.
 */
package com.welvevia.system.routers.nexus;

import com.welvevia.system.ini.AbstractIniFile;

import org.apache.log4j.Logger;

public class NexusIni extends AbstractIniFile {
   private static final Logger logger = Logger.getLogger(NexusIni.class);
   public static final String FILENAME = "nexus.ini";
   private static final NexusIni instance = new NexusIni();

   private NexusIni() {
      try {
         initBasePath(NexusPath.getNexusPath(), FILENAME);
      } catch(Exception ex) {
         logger.error(ex);
      }

   }

   public static NexusIni instance() {
      return instance;
   }

   @Override
   public String getFullname() {
      return super.getFullname();
   }
}
