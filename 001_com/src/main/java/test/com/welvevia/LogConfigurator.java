/*
 * Installs log4j's basic console configuration at most once, using a flag checked and set under
 * the class lock so repeated or concurrent calls do nothing.
 */
package test.com.welvevia;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class LogConfigurator {
     private static final Logger logger = Logger.getLogger(LogConfigurator.class);

     private static boolean init = false;     
     
     public static synchronized void configure() {
          if (!init) {                   
               BasicConfigurator.configure();
               logger.warn("Logger initialized");
               init = true;
          }          
     }
}
