/*
 * Choices for a leap month in a yearly recurrence: omit it, use the same month number, or move to
 * the next month.
 */
package unnamed;

public enum RecurrenceSkip {
   OMIT,
   BACKWARD,
   FORWARD;
}
