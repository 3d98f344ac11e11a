/*
 * Two states recording whether a sync candidate's data is complete.
 */
package unnamed;

public enum CompletionState {
    COMPLETE,
    INCOMPLETE
}
