// Stand-in for ical4j's ScheduleAgent parameter (SCHEDULE-AGENT) that the copied SessionModeFactory builds.
package unnamed;

public final class SessionMode extends Node {
    public static final SessionMode SERVER = new SessionMode("SERVER");
    public static final SessionMode CLIENT = new SessionMode("CLIENT");
    public static final SessionMode NONE = new SessionMode("NONE");

    public final String value;

    public SessionMode(String value) {
        super("SCHEDULE-AGENT");
        this.value = StringUtils.stripQuotes(value);
    }

    @Override
    public String getValue() {
        return value;
    }
}
