/*
 * Accepts single strings and batches of WorkSpec entries, and reports whether it holds anything.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

public interface CalendarSink {
    void accept(String str);

    void addAll(WorkSpec... flowStateArr);

    boolean isEmpty();
}
