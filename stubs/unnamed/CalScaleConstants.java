// Stand-in for ical4j's shared CALSCALE constant that the copied CalScaleProperty factory returns for a plain GREGORIAN.
package unnamed;

public final class CalScaleConstants {
    /** The no-argument CalendarScaleProperty is CALSCALE:GREGORIAN. */
    public static final CalendarScaleProperty GREGORIAN = new CalendarScaleProperty();

    private CalScaleConstants() {
    }
}
