/*
 * Holds an immutable account record: server and collection URLs, one optional sync token per
 * collection, bootstrap and authentication statuses, creation and update instants, and optional
 * collection names. The constructor enforces the record's invariants, so every instance, including
 * those built by copy$default, has passed them. equals, hashCode and toString each cover all
 * thirteen fields, in declaration order. Optional strings are nullable, but a non-null one must
 * not be blank.
 */
package unnamed;

import java.time.Instant;

public final class AccountEntity
{
    public final String id;
    public final String serverUrl;
    public final String username;
    public final String eventCollectionUrl;
    public final String taskCollectionUrl;
    public final String eventSyncToken;
    public final String taskSyncToken;
    public final SyncPhase2 bootstrapStatus;
    public final AuthType authenticationStatus;
    public final Instant createdAt;
    public final Instant updatedAt;
    public final String eventCollectionName;
    public final String taskCollectionName;
    
    public AccountEntity(final String id, final String serverUrl, final String username, final String eventCollectionUrl, final String taskCollectionUrl, final String eventSyncToken, final String taskSyncToken, final SyncPhase2 bootstrapStatus, final AuthType authenticationStatus, final Instant createdAt, final Instant updatedAt, final String eventCollectionName, final String taskCollectionName) {
        super();
        this.id = id;
        this.serverUrl = serverUrl;
        this.username = username;
        this.eventCollectionUrl = eventCollectionUrl;
        this.taskCollectionUrl = taskCollectionUrl;
        this.eventSyncToken = eventSyncToken;
        this.taskSyncToken = taskSyncToken;
        this.bootstrapStatus = bootstrapStatus;
        this.authenticationStatus = authenticationStatus;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.eventCollectionName = eventCollectionName;
        this.taskCollectionName = taskCollectionName;
        // Checks run in a fixed order: id, serverUrl, username, then the optional fields. The
        // first failure stops construction, so a record with both a blank id and a blank username
        // reports only the id.
        if (!Strings.isBlank(id)) {
            // serverUrl is always checked, with no null exemption, unlike the two collection URLs
            // below.
            IteratorBase.requireValidUrl("serverUrl", serverUrl);
            if (!Strings.isBlank(username)) {
                // Collection URLs are optional. A null one skips the check, while a non-null one
                // must pass the same URL check as serverUrl.
                if (eventCollectionUrl != null) {
                    IteratorBase.requireValidUrl("eventCollectionUrl", eventCollectionUrl);
                }
                if (taskCollectionUrl != null) {
                    IteratorBase.requireValidUrl("taskCollectionUrl", taskCollectionUrl);
                }
                // For the token and name fields, null passes and a non-null blank value fails. An
                // empty token therefore has to be stored as null.
                if (eventSyncToken != null && Strings.isBlank(eventSyncToken)) {
                    Logger3.requireFailed("eventSyncToken must be null or non-blank");
                    throw null;
                }
                if (taskSyncToken != null && Strings.isBlank(taskSyncToken)) {
                    Logger3.requireFailed("taskSyncToken must be null or non-blank");
                    throw null;
                }
                // An updatedAt equal to createdAt passes; only a strictly earlier one fails.
                // Because isBefore dereferences both instants, a null in either one throws here,
                // so both are non-null in any built record.
                if (updatedAt.isBefore(createdAt)) {
                    Logger3.requireFailed("updatedAt must not be before createdAt");
                    throw null;
                }
                if (eventCollectionName != null && Strings.isBlank(eventCollectionName)) {
                    Logger3.requireFailed("eventCollectionName must be null or non-blank");
                    throw null;
                }
                if (taskCollectionName != null && Strings.isBlank(taskCollectionName)) {
                    Logger3.requireFailed("taskCollectionName must be null or non-blank");
                    throw null;
                }
                return;
            }
            Logger3.requireFailed("username must not be blank");
            throw null;
        }
        Logger3.requireFailed("id must not be blank");
        throw null;
    }
    
    // Each set bit in the mask keeps the current value instead of the given one
    public static AccountEntity copy$default(final AccountEntity accountEntity, final String s, final String s2, final SyncPhase2 syncPhase2, final AuthType authType, final Instant instant, final int n) {
        // Only the two sync tokens, the two statuses and updatedAt can change. The other fields
        // come from the source record, and updatedAt always takes instant, whatever the mask
        // holds.
        final String id = accountEntity.id;
        final String serverUrl = accountEntity.serverUrl;
        final String username = accountEntity.username;
        final String eventCollectionUrl = accountEntity.eventCollectionUrl;
        final String taskCollectionUrl = accountEntity.taskCollectionUrl;
        // Example: n = 0x120 sets bits 0x20 and 0x100, so eventSyncToken and authenticationStatus
        // keep their current values while s2 and syncPhase2 replace taskSyncToken and
        // bootstrapStatus.
        String eventSyncToken = s;
        if ((n & 0x20) != 0x0) {
            eventSyncToken = accountEntity.eventSyncToken;
        }
        String taskSyncToken = s2;
        if ((n & 0x40) != 0x0) {
            taskSyncToken = accountEntity.taskSyncToken;
        }
        SyncPhase2 bootstrapStatus = syncPhase2;
        if ((n & 0x80) != 0x0) {
            bootstrapStatus = accountEntity.bootstrapStatus;
        }
        AuthType authenticationStatus = authType;
        if ((n & 0x100) != 0x0) {
            authenticationStatus = accountEntity.authenticationStatus;
        }
        final Instant createdAt = accountEntity.createdAt;
        final Instant updatedAt = instant;
        final String eventCollectionName = accountEntity.eventCollectionName;
        final String taskCollectionName = accountEntity.taskCollectionName;
        // The copy passes through the full constructor again, so an instant earlier than the
        // source's createdAt, or a blank token, fails here.
        return new AccountEntity(id, serverUrl, username, eventCollectionUrl, taskCollectionUrl, eventSyncToken, taskSyncToken, bootstrapStatus, authenticationStatus, createdAt, updatedAt, eventCollectionName, taskCollectionName);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o == null || !(o instanceof AccountEntity)) {
                return false;
            }
            // Enums are compared by identity, the two instants with equals (non-null by the
            // constructor's rules), and the nullable strings with Objects.equals, so two nulls
            // count as equal.
            if (!java.util.Objects.equals(this.id, ((AccountEntity)o).id) || !java.util.Objects.equals(this.serverUrl, ((AccountEntity)o).serverUrl) || !java.util.Objects.equals(this.username, ((AccountEntity)o).username) || !java.util.Objects.equals(this.eventCollectionUrl, ((AccountEntity)o).eventCollectionUrl) || !java.util.Objects.equals(this.taskCollectionUrl, ((AccountEntity)o).taskCollectionUrl) || !java.util.Objects.equals(this.eventSyncToken, ((AccountEntity)o).eventSyncToken) || !java.util.Objects.equals(this.taskSyncToken, ((AccountEntity)o).taskSyncToken) || this.bootstrapStatus != ((AccountEntity)o).bootstrapStatus || this.authenticationStatus != ((AccountEntity)o).authenticationStatus || !this.createdAt.equals((Object)((AccountEntity)o).createdAt) || !this.updatedAt.equals((Object)((AccountEntity)o).updatedAt) || !java.util.Objects.equals(this.eventCollectionName, ((AccountEntity)o).eventCollectionName) || !java.util.Objects.equals(this.taskCollectionName, ((AccountEntity)o).taskCollectionName)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // The hash is built field by field with multiplier 31, matching the fields equals
        // compares, so equal records hash equally.
        final int d = HashUtils.addHash(this.serverUrl, this.id.hashCode() * 31, 31);
        final String username = this.username;
        final int n = 0;
        final int d2 = HashUtils.addHash(username, d, 31);
        final String eventCollectionUrl = this.eventCollectionUrl;
        int hashCode;
        // Each nullable field adds 0 when null, in the same way as the later optional fields.
        if (eventCollectionUrl == null) {
            hashCode = 0;
        }
        else {
            hashCode = eventCollectionUrl.hashCode();
        }
        final String taskCollectionUrl = this.taskCollectionUrl;
        int hashCode2;
        if (taskCollectionUrl == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = taskCollectionUrl.hashCode();
        }
        final String eventSyncToken = this.eventSyncToken;
        int hashCode3;
        if (eventSyncToken == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = eventSyncToken.hashCode();
        }
        final String taskSyncToken = this.taskSyncToken;
        int hashCode4;
        if (taskSyncToken == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = taskSyncToken.hashCode();
        }
        // The statuses and instants are dereferenced without null checks, which relies on the
        // constructor having rejected null instants.
        final int hashCode5 = this.bootstrapStatus.hashCode();
        final int hashCode6 = this.authenticationStatus.hashCode();
        final int hashCode7 = this.createdAt.hashCode();
        final int hashCode8 = this.updatedAt.hashCode();
        // The intermediate sums are folded in field order; int overflow simply wraps, which is
        // harmless for a hash.
        final int n2 = (hashCode + d2) * 31 + hashCode2;
        final int n3 = (n2 * 31 + hashCode3) * 31 + hashCode4;
        final int n4 = (n3 * 31 + hashCode5) * 31 + hashCode6;
        final int n5 = (n4 * 31 + hashCode7) * 31 + hashCode8;
        final String eventCollectionName = this.eventCollectionName;
        int hashCode9;
        if (eventCollectionName == null) {
            hashCode9 = 0;
        }
        else {
            hashCode9 = eventCollectionName.hashCode();
        }
        final String taskCollectionName = this.taskCollectionName;
        int hashCode10 = n;
        if (taskCollectionName != null) {
            hashCode10 = taskCollectionName.hashCode();
        }
        return (n5 * 31 + hashCode9) * 31 + hashCode10;
    }
    
    @Override
    public final String toString() {
        // Every field is printed, sync tokens included, in the same order as the constructor
        // parameters.
        final StringBuilder l = HashUtils.startBuilder("AccountEntity(id=", this.id, ", serverUrl=", this.serverUrl, ", username=");
        l.append(this.username);
        l.append(", eventCollectionUrl=");
        l.append(this.eventCollectionUrl);
        l.append(", taskCollectionUrl=");
        l.append(this.taskCollectionUrl);
        l.append(", eventSyncToken=");
        l.append(this.eventSyncToken);
        l.append(", taskSyncToken=");
        l.append(this.taskSyncToken);
        l.append(", bootstrapStatus=");
        l.append((Object)this.bootstrapStatus);
        l.append(", authenticationStatus=");
        l.append((Object)this.authenticationStatus);
        l.append(", createdAt=");
        l.append((Object)this.createdAt);
        l.append(", updatedAt=");
        l.append((Object)this.updatedAt);
        l.append(", eventCollectionName=");
        l.append(this.eventCollectionName);
        l.append(", taskCollectionName=");
        return HashUtils.finish(l, this.taskCollectionName, ")");
    }
}
