/*
 * Creates one SLF4J logger named after LoggerHolder during class initialization and exposes it
 * statically.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoggerHolder {
   public static final Logger LOGGER;

   static {
      Logger logger = LoggerFactory.getLogger(LoggerHolder.class);
      LOGGER = logger;
   }
}
