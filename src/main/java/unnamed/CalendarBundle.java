package unnamed;

import java.util.List;

import net.fortuna.ical4j.model.Calendar;

/**
 * One parsed calendar resource (CalendarParser.parseCalendar): the calendar as the server sent it
 * and its events and to-dos as the app's items.
 */
public final class CalendarBundle {
    private final Calendar calendar;
    public final List<EventEntry> events;
    public final List<TodoEntry> todos;

    public CalendarBundle(Calendar calendar, List<EventEntry> events, List<TodoEntry> todos) {
        this.calendar = calendar;
        this.events = events;
        this.todos = todos;
    }

    /**
     * A copy of the parsed calendar, so that editing it leaves this bundle unchanged.
     */
    public Calendar buildSnapshot() {
        return calendar.copy();
    }
}
