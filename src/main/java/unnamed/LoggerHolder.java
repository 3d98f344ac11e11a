package unnamed;

public final class LoggerHolder {
   public static final Logger2 LOGGER;

   static {
      Logger2 logger = Loggers.forClass(LoggerHolder.class);
      LOGGER = logger;
   }
}
