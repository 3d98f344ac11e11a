package unnamed;

/**
 * A calendar found on the server: its URL, display name and the component types it supports.
 * The setup screen lists it as a radio option (name, then URL) and hands the chosen one back.
 */
public final class CalendarRef {
    public final String url;
    public final String displayName;
    public final boolean supportsEvents;
    public final boolean supportsTasks;

    public CalendarRef(String url, String displayName, boolean supportsEvents, boolean supportsTasks) {
        this.url = url;
        this.displayName = displayName;
        this.supportsEvents = supportsEvents;
        this.supportsTasks = supportsTasks;
    }
}
