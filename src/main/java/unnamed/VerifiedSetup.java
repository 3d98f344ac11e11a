/*
 * Holds a checked server address, a user name, and the event and task collection choices. toSetup
 * turns them into the account row with id primary, keeping sync progress from any existing row.
 */
package unnamed;

import java.time.Instant;
import java.util.Objects;

public final class VerifiedSetup {

    public final String serverUrl;

    public final String username;

    public final CollectionChoice event;

    public final CollectionChoice task;

    public VerifiedSetup(final String serverUrl, final String username,
            final CollectionChoice event, final CollectionChoice task) {
        // Only serverUrl and username are checked here; event and task are dereferenced by
        // toSetup, equals and hashCode, so null ones throw there.
        Objects.requireNonNull(serverUrl);
        Objects.requireNonNull(username);
        this.serverUrl = serverUrl;
        this.username = username;
        this.event = event;
        this.task = task;
    }

    public final AccountEntity toSetup(final Instant createdAt,
            final Instant updatedAt, final AccountEntity existing) {
        // Sync tokens and bootstrap status come from existing when present. With no existing row
        // the tokens are null and the status is NOT_STARTED, as it also is when existing has a
        // null status. Timestamps are taken as given.
        return new AccountEntity("primary", this.serverUrl, this.username,
                this.event.collection.href,
                this.task.collection.href, existing != null ? existing.eventSyncToken : null,
                existing != null ? existing.taskSyncToken : null,
                existing != null && existing.bootstrapStatus != null
                        ? existing.bootstrapStatus : SyncPhase2.NOT_STARTED,
                AuthType.AUTHENTICATED, createdAt, updatedAt,
                this.event.label, this.task.label);
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof final VerifiedSetup setup)
                || !SharedUtils.equalsNullSafe(this.serverUrl, setup.serverUrl)
                || !SharedUtils.equalsNullSafe(this.username, setup.username)
                || !this.event.equals(setup.event)
                || !this.task.equals(setup.task)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes every field that equals compares, so equal setups hash alike.
        int result = this.serverUrl.hashCode() * 31;
        result = ObjectHelpers.addStringHash(this.username, result, 31);
        result = (this.event.hashCode() + result) * 31;
        return this.task.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "VerifiedSetup(serverUrl=" + this.serverUrl +
                ", username=" + this.username +
                ", event=" + this.event +
                ", task=" + this.task +
                ")";
    }
}
