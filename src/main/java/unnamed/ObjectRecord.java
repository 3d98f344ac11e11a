/*
 * Carries one resource_failure row as final fields; the constructor stores each argument in the
 * field of the same name.
 */
package unnamed;

import java.time.Instant;

/** A row of resource_failure: the failures of one remote resource and when to retry it. */
public final class ObjectRecord {
    public final String accountId;
    public final String collectionUrl;
    public final String remoteHref;
    public final String remoteEtag;
    public final String errorCategoryHash;
    public final int attemptCount;
    public final Instant lastFailureAt;
    public final Instant nextRetryAt;

    /**
     * Nothing is checked here: null strings, a negative attemptCount or a nextRetryAt before
     * lastFailureAt are kept as given.
     */
    public ObjectRecord(String accountId, String collectionUrl, String remoteHref, String remoteEtag, String errorCategoryHash, int attemptCount, Instant lastFailureAt, Instant nextRetryAt) {
        this.accountId = accountId;
        this.collectionUrl = collectionUrl;
        this.remoteHref = remoteHref;
        this.remoteEtag = remoteEtag;
        this.errorCategoryHash = errorCategoryHash;
        this.attemptCount = attemptCount;
        this.lastFailureAt = lastFailureAt;
        this.nextRetryAt = nextRetryAt;
    }
}
