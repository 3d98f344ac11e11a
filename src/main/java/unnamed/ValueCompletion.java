/*
 * Completes at most once. complete swaps the result from null with a compare-and-set, storing null
 * items as a sentinel. Only the first successful call returns true and runs postComplete.
 */
package unnamed;

@SuppressWarnings(value = "serial")
public final class ValueCompletion<T> extends CompletableBase {

    @Override
    public final boolean handle(final Throwable cause) {

        throw null;
    }

    public final boolean complete(T item) {

        // null results are stored as a sentinel value
        final Object outcome = item == null ? NULL_RESULT : item;

        if (RESULT_UPDATER.compareAndSet(this, null, outcome)) {

            CompletableBase.postComplete(this);

            return true;
        }

        return false;
    }
}
