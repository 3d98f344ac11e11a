// Stand-in for the interface whose defaults the copied CompletedStatus (COMPLETED) calls before it throws: a time-zone registry and validation are refused.
package unnamed;

import net.fortuna.ical4j.model.TimeZoneRegistry;

public interface StatusHooks {
    default void setTimeZoneRegistry(TimeZoneRegistry registry) {
        throw new UnsupportedOperationException();
    }

    default void validate() {
        throw new UnsupportedOperationException();
    }
}
