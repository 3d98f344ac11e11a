/*
 * Declares an AppUtils subclass that adds no members of its own.
 */
package unnamed;

public final class EmptyCalendarComponent extends AppUtils {}
