/*
 * Stateless RetryStrategy: every instance equals every other instance, all share one hash, and
 * each prints as Retry.
 */
package unnamed;

public final class RetryDecision extends RetryStrategy {

    @Override
    public final boolean equals(Object object) {
        // The exact class comparison also rejects null.
        return this == object || object != null && object.getClass() == RetryDecision.class;
    }

    @Override
    public final int hashCode() {
        return RetryDecision.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "Retry";
    }
}
