/*
 * Five worker states, from CPU_ACQUIRED through BLOCKING, PARKING and DORMANT to TERMINATED.
 */
package unnamed;

public enum WorkerState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED
}
