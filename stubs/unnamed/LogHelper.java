// Stand-in for the slf4j logger lookup the copied DateTimeProperty uses to warn of a failure; hands on to slf4j.
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogHelper {
    private final Logger logger;

    private LogHelper(Logger logger) {
        this.logger = logger;
    }

    public static LogHelper getLogger(Class<?> type) {
        return new LogHelper(LoggerFactory.getLogger(type));
    }

    public void warn(Throwable error) {
        logger.warn(error.getMessage(), error);
    }
}
