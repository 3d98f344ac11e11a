/*
 * Successful collection discovery, holding event collections and task collections as lists of
 * CalendarRef. The constructor checks that every event entry supports events and every task entry
 * supports tasks. equals and hashCode use both lists.
 */
package unnamed;

import java.util.ArrayList;

public final class SuccessResult implements CollectionDiscoveryResult {

    public final ArrayList eventCollections;

    public final ArrayList taskCollections;

    public SuccessResult(ArrayList eventCollections,
                         ArrayList taskCollections) {

        this.eventCollections = eventCollections;
        this.taskCollections = taskCollections;

        // An empty list passes without any check. Each entry is cast to CalendarRef, so any other
        // element type fails with ClassCastException.
        if (!eventCollections.isEmpty()) {

            int eventCollectionsSize = eventCollections.size();

            for (int i = 0; i < eventCollectionsSize; i++) {
                Object t = eventCollections.get(i);

                // Example: a CalendarRef with supportsEvents false anywhere in eventCollections
                // stops construction through Log2.requireFailed. The task check is separate, so a
                // ref that supports both can appear in both lists.
                if (((CalendarRef) t).supportsEvents) {
                    continue;
                }

                Log2.requireFailed("Failed requirement.");
                throw null;
            }
        }

        if (!taskCollections.isEmpty()) {

            int taskCollectionsSize = taskCollections.size();

            for (int j = 0; j < taskCollectionsSize; j++) {
                Object t = taskCollections.get(j);

                if (((CalendarRef) t).supportsTasks) {
                    continue;
                }

                Log2.requireFailed("Failed requirement.");
                throw null;
            }
        }

    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SuccessResult otherSuccessResult)) {
            return false;
        }

        if (eventCollections.equals(otherSuccessResult.eventCollections)) {
            return taskCollections.equals(otherSuccessResult.taskCollections);
        }

        return false;
    }

    @Override
    public final int hashCode() {

        // The result is 31 * eventCollections.hashCode() + taskCollections.hashCode().
        int result = eventCollections.hashCode();
        result = result * 31;
        result = result + taskCollections.hashCode();

        return result;
    }

    @Override
    public final String toString() {
        return "Success(eventCollections=" + eventCollections
                + ", taskCollections=" + taskCollections + ")";
    }

}
