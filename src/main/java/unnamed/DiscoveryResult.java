package unnamed;

import java.util.List;
import okhttp3.HttpUrl;

/** What discovery found: the principal, its calendar home and the calendars listed there. */
public final class DiscoveryResult {
    public final HttpUrl principalUrl;
    public final HttpUrl homeUrl;
    public final List<CalendarEntry> collections;

    public DiscoveryResult(HttpUrl principalUrl, HttpUrl homeUrl, List<CalendarEntry> collections) {
        this.principalUrl = principalUrl;
        this.homeUrl = homeUrl;
        this.collections = collections;
    }
}
