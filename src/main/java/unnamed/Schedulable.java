/*
 * Lets an implementor report its Schedule and whether it is remote.
 */
package unnamed;

public interface Schedulable {
    Schedule getSchedule();

    boolean isRemote();
}
