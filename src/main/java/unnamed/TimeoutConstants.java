/*
 * Holds DEFAULT_TIMEOUT, a shared two-minute Duration set once in the static initializer.
 */
package unnamed;

import java.time.Duration;

public abstract class TimeoutConstants {
    public static final Duration DEFAULT_TIMEOUT;

    static {
        Duration durationOfMinutes = Duration.ofMinutes(2L);
        DEFAULT_TIMEOUT = durationOfMinutes;
    }
}
