// Stands in for ical4j's CalendarValidatorFactory as EmptyCallback (the copy of DefaultCalendarValidatorFactory, kept only as ProviderHolder's class-loader anchor) implements it: no members are left in the copy.
package unnamed;

public interface Notifier {}
