/*
 * Recurrence frequencies ordered from the shortest period to the longest, SECONDLY through YEARLY.
 */
package unnamed;

public enum RecurrenceFrequency {

    SECONDLY, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY
}
