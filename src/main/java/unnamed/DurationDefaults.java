package unnamed;

import java.time.Duration;

/**
 * Length given to a timed event that has neither DTEND nor DURATION.
 */
public final class DurationDefaults {
    public static final Duration TIMED_EVENT_DURATION = Duration.ofHours(1);

    private DurationDefaults() {
    }
}
