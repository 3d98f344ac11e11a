/*
 * Fixed durations that use 30-day months and 365-day years; YEAR_AND_MONTH is their 395-day sum.
 */
package unnamed;

import java.time.Duration;

/**
 * Approximate month and year durations.
 */
public abstract class DurationConstants {
    public static final Duration MONTH = Duration.ofDays(30);

    public static final Duration YEAR = Duration.ofDays(365);

    public static final Duration YEAR_AND_MONTH = MONTH.plus(YEAR);
}
