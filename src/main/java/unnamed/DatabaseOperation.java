/*
 * Deferred database queries. Each instance captures an account id and two keys at construction,
 * and `apply` runs one prepared SQL statement against the `Database` it receives. The constructor
 * used sets `kind`, which selects the statement. Kind 0 deletes matching `resource_failure` rows
 * and returns a change count. Kind 1 loads one `resource_failure` row as an `ObjectRecord`. Kind 2
 * loads one `sync_object` row as a `SyncObjectEntity`. Both lookups return null when no row
 * matches. Every branch closes its statement in a `finally`, so a bind, step or read failure still
 * releases it before the exception propagates.
 */
package unnamed;

import java.time.Instant;

public final class DatabaseOperation implements Mapper {
    /**
     * Only the constructors set this, to 0, 1 or 2. `apply` handles 2 in its default branch.
     */
    public final int kind;
    public final String accountId;
    /**
     * Holds the remote href as a String for kinds 0 and 1, or a `ChangeType` for kind 2. `apply`
     * casts it to match the kind.
     */
    public final Object extra;
    /**
     * Holds the collection URL for kinds 0 and 1, or the object key for kind 2.
     */
    public final String key;

    /**
     * Builds a `sync_object` lookup. `type` is kept in `extra` and converted to text only when it
     * is bound.
     */
    public DatabaseOperation(String accountId, SyncRequestRunner store, ChangeType type, String objectKey) {
        super();
        this.kind = 2;
        this.accountId = accountId;
        this.extra = type;
        this.key = objectKey;
    }

    /**
     * Builds a `resource_failure` lookup. It stores the same fields as the three-argument
     * constructor and differs only in setting kind 1.
     */
    public DatabaseOperation(String accountId,String collectionUrl, String remoteHref, ObjectDao store) {
        super();
        this.kind = 1;
        this.accountId = accountId;
        this.key = collectionUrl;
        this.extra = remoteHref;
    }

    /**
     * Builds the `resource_failure` delete for one account, collection and remote href.
     */
    public DatabaseOperation(String accountId,String collectionUrl, String remoteHref) {
        super();
        this.kind = 0;
        this.accountId = accountId;
        this.key = collectionUrl;
        this.extra = remoteHref;
    }


    @Override
    public Object apply(Object any) {
        switch (this.kind) {
            case 0: {
                String accountId = this.accountId;
                String collectionUrl = this.key;
                String remoteHref = (String) this.extra;
                Database database = (Database) any;
                int _retval;
                // Placeholders are bound by position, 1 to 3, in the order accountId,
                // collectionUrl, remoteHref. Values are bound, never spliced into the SQL text.
                String _sql = "\n"
                        + "        DELETE FROM resource_failure\n"
                        + "        WHERE accountId = ? AND collectionUrl = ? AND remoteHref = ?\n"
                        + "        ";
                CursorLike _stmt = database.prepare(_sql);
                try {
                    int _argIndex = 1;
                    _stmt.bindText(_argIndex, accountId);
                    _argIndex = 2;
                    _stmt.bindText(_argIndex, collectionUrl);
                    _argIndex = 3;
                    _stmt.bindText(_argIndex, remoteHref);
                    // The statement is stepped once. A DELETE yields no row, so only its effect on
                    // the table matters here.
                    _stmt.step();
                    // The count is taken from the same database before the statement is closed.
                    // For example, when no failure row matched the three keys, the caller can
                    // compare the result with 0.
                    _retval = AtomicUpdaterBase.countChanges(database);
                } finally {
                    // Closing here releases the prepared statement even when binding or stepping
                    // throws.
                    _stmt.close();
                }
                return _retval;
            }
            case 1: {
                String accountId = this.accountId;
                String collectionUrl = this.key;
                String remoteHref = (String) this.extra;
                Database database = (Database) any;
                ObjectRecord _result;
                String _sql = "\n"
                        + "        SELECT * FROM resource_failure\n"
                        + "        WHERE accountId = ?\n"
                        + "          AND collectionUrl = ?\n"
                        + "          AND remoteHref = ?\n"
                        + "        ";
                CursorLike _stmt = database.prepare(_sql);
                try {
                    int _argIndex = 1;
                    _stmt.bindText(_argIndex, accountId);
                    _argIndex = 2;
                    _stmt.bindText(_argIndex, collectionUrl);
                    _argIndex = 3;
                    _stmt.bindText(_argIndex, remoteHref);
                    // Column positions are resolved by name once, before stepping, so the mapping
                    // does not depend on the column order that `SELECT *` returns.
                    final int _columnIndexOfAccountId = ColumnIndex.indexOf(_stmt, "accountId");
                    final int _columnIndexOfCollectionUrl = ColumnIndex.indexOf(_stmt, "collectionUrl");
                    final int _columnIndexOfRemoteHref = ColumnIndex.indexOf(_stmt, "remoteHref");
                    final int _columnIndexOfRemoteEtag = ColumnIndex.indexOf(_stmt, "remoteEtag");
                    final int _columnIndexOfErrorCategoryHash = ColumnIndex.indexOf(_stmt, "errorCategoryHash");
                    final int _columnIndexOfAttemptCount = ColumnIndex.indexOf(_stmt, "attemptCount");
                    final int _columnIndexOfLastFailureAt = ColumnIndex.indexOf(_stmt, "lastFailureAt");
                    final int _columnIndexOfNextRetryAt = ColumnIndex.indexOf(_stmt, "nextRetryAt");
                    // Only the first row is read, and any further matches are ignored. No row
                    // leaves `_result` null.
                    if (_stmt.step()) {
                        final String _tmpAccountId;
                        _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
                        final String _tmpCollectionUrl;
                        _tmpCollectionUrl = _stmt.getText(_columnIndexOfCollectionUrl);
                        final String _tmpRemoteHref;
                        _tmpRemoteHref = _stmt.getText(_columnIndexOfRemoteHref);
                        final String _tmpRemoteEtag;
                        // `remoteEtag` is the only column in this record read with a NULL check.
                        // The other text columns are read directly.
                        if (_stmt.isNull(_columnIndexOfRemoteEtag)) {
                            _tmpRemoteEtag = null;
                        } else {
                            _tmpRemoteEtag = _stmt.getText(_columnIndexOfRemoteEtag);
                        }
                        final String _tmpErrorCategoryHash;
                        _tmpErrorCategoryHash = _stmt.getText(_columnIndexOfErrorCategoryHash);
                        final int _tmpAttemptCount;
                        // The stored 64-bit value is narrowed to int, so a value above
                        // Integer.MAX_VALUE would wrap.
                        _tmpAttemptCount = (int) (_stmt.getLong(_columnIndexOfAttemptCount));
                        final Instant _tmpLastFailureAt;
                        final Long _tmp;
                        // A SQL NULL becomes a null Long, which is then handed to `toInstant`.
                        if (_stmt.isNull(_columnIndexOfLastFailureAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _stmt.getLong(_columnIndexOfLastFailureAt);
                        }
                        final Instant _tmp_1 = CalendarWriter2.toInstant(_tmp);
                        // `lastFailureAt` is required. If conversion yields null, an
                        // IllegalStateException is thrown and no record is built.
                        if (_tmp_1 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                        } else {
                            _tmpLastFailureAt = _tmp_1;
                        }
                        final Instant _tmpNextRetryAt;
                        final Long _tmp_2;
                        if (_stmt.isNull(_columnIndexOfNextRetryAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _stmt.getLong(_columnIndexOfNextRetryAt);
                        }
                        // `nextRetryAt` gets the same required-Instant check as `lastFailureAt`.
                        final Instant _tmp_3 = CalendarWriter2.toInstant(_tmp_2);
                        if (_tmp_3 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                        } else {
                            _tmpNextRetryAt = _tmp_3;
                        }
                        _result = new ObjectRecord(_tmpAccountId,_tmpCollectionUrl,_tmpRemoteHref,_tmpRemoteEtag,_tmpErrorCategoryHash,_tmpAttemptCount,_tmpLastFailureAt,_tmpNextRetryAt);
                    } else {
                        _result = null;
                    }
                } finally {
                    _stmt.close();
                }
                return _result;
            }
            default: {
                // Reached for kind 2, the only other value the constructors set.
                String _tmpAccountId_1 = this.accountId;
                String objectKey = this.key;
                ChangeType type  = (ChangeType) this.extra;
                Database database = (Database) any;
                // This stays null when no row matches, unlike the kind 1 branch, which assigns
                // null in an explicit else.
                SyncObjectEntity _result = null;
                String _sql = "\n"
                        + "        SELECT * FROM sync_object\n"
                        + "        WHERE accountId = ? AND type = ? AND objectKey = ?\n"
                        + "        ";
                CursorLike _stmt = database.prepare(_sql);
                try {
                    int _argIndex = 1;
                    _stmt.bindText(_argIndex, _tmpAccountId_1);
                    _argIndex = 2;
                    // The enum is bound as the text from `CalendarWriter2.kindName` and read back
                    // through `toKind`. A row is found only if its stored text equals what
                    // `kindName` produces for `type`.
                    _stmt.bindText(_argIndex, CalendarWriter2.kindName(type));
                    _argIndex = 3;
                    _stmt.bindText(_argIndex, objectKey);
                    final int _columnIndexOfId = ColumnIndex.indexOf(_stmt, "id");
                    final int _columnIndexOfAccountId = ColumnIndex.indexOf(_stmt, "accountId");
                    final int _columnIndexOfType = ColumnIndex.indexOf(_stmt, "type");
                    final int _columnIndexOfObjectKey = ColumnIndex.indexOf(_stmt, "objectKey");
                    final int _columnIndexOfPolicy = ColumnIndex.indexOf(_stmt, "policy");
                    final int _columnIndexOfCollectionUrl = ColumnIndex.indexOf(_stmt, "collectionUrl");
                    final int _columnIndexOfRemoteHref = ColumnIndex.indexOf(_stmt, "remoteHref");
                    final int _columnIndexOfRemoteUid = ColumnIndex.indexOf(_stmt, "remoteUid");
                    final int _columnIndexOfRemoteEtag = ColumnIndex.indexOf(_stmt, "remoteEtag");
                    final int _columnIndexOfProviderId = ColumnIndex.indexOf(_stmt, "providerId");
                    final int _columnIndexOfProviderRowId = ColumnIndex.indexOf(_stmt, "providerRowId");
                    final int _columnIndexOfBaselineRemoteHash = ColumnIndex.indexOf(_stmt, "baselineRemoteHash");
                    final int _columnIndexOfBaselineLocalHash = ColumnIndex.indexOf(_stmt, "baselineLocalHash");
                    final int _columnIndexOfTombstoned = ColumnIndex.indexOf(_stmt, "tombstoned");
                    final int _columnIndexOfLastSuccessfulSync = ColumnIndex.indexOf(_stmt, "lastSuccessfulSync");
                    final int _columnIndexOfComponentShape = ColumnIndex.indexOf(_stmt, "componentShape");
                    // Only the first matching row is mapped, and further rows are ignored.
                    if (_stmt.step()) {
                        final String _tmpId;
                        _tmpId = _stmt.getText(_columnIndexOfId);
                        final String _tmpAccountId;
                        _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
                        final ChangeType _tmpType;
                        final String _tmp;
                        _tmp = _stmt.getText(_columnIndexOfType);
                        _tmpType = CalendarWriter2.toKind(_tmp);
                        final String _tmpObjectKey;
                        _tmpObjectKey = _stmt.getText(_columnIndexOfObjectKey);
                        final ConflictPolicy _tmpPolicy;
                        final String _tmp_1;
                        _tmp_1 = _stmt.getText(_columnIndexOfPolicy);
                        // Enum `valueOf` needs the exact constant name. Stored text that differs,
                        // even only in case, throws IllegalArgumentException.
                        _tmpPolicy = ConflictPolicy.valueOf(_tmp_1);
                        final String _tmpCollectionUrl;
                        _tmpCollectionUrl = _stmt.getText(_columnIndexOfCollectionUrl);
                        final String _tmpRemoteHref;
                        _tmpRemoteHref = _stmt.getText(_columnIndexOfRemoteHref);
                        final String _tmpRemoteUid;
                        _tmpRemoteUid = _stmt.getText(_columnIndexOfRemoteUid);
                        final String _tmpRemoteEtag;
                        if (_stmt.isNull(_columnIndexOfRemoteEtag)) {
                            _tmpRemoteEtag = null;
                        } else {
                            _tmpRemoteEtag = _stmt.getText(_columnIndexOfRemoteEtag);
                        }
                        final String _tmpProviderId;
                        _tmpProviderId = _stmt.getText(_columnIndexOfProviderId);
                        final Long _tmpProviderRowId;
                        // Kept as a boxed Long so that SQL NULL stays distinct from a stored 0.
                        if (_stmt.isNull(_columnIndexOfProviderRowId)) {
                            _tmpProviderRowId = null;
                        } else {
                            _tmpProviderRowId = _stmt.getLong(_columnIndexOfProviderRowId);
                        }
                        final String _tmpBaselineRemoteHash;
                        if (_stmt.isNull(_columnIndexOfBaselineRemoteHash)) {
                            _tmpBaselineRemoteHash = null;
                        } else {
                            _tmpBaselineRemoteHash = _stmt.getText(_columnIndexOfBaselineRemoteHash);
                        }
                        final String _tmpBaselineLocalHash;
                        if (_stmt.isNull(_columnIndexOfBaselineLocalHash)) {
                            _tmpBaselineLocalHash = null;
                        } else {
                            _tmpBaselineLocalHash = _stmt.getText(_columnIndexOfBaselineLocalHash);
                        }
                        final boolean _tmpTombstoned;
                        final int _tmp_2;
                        _tmp_2 = (int) (_stmt.getLong(_columnIndexOfTombstoned));
                        // The flag is stored as an integer, and any nonzero value, such as 1 or
                        // -1, reads as true.
                        _tmpTombstoned = _tmp_2 != 0;
                        final Instant _tmpLastSuccessfulSync;
                        final Long _tmp_3;
                        if (_stmt.isNull(_columnIndexOfLastSuccessfulSync)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _stmt.getLong(_columnIndexOfLastSuccessfulSync);
                        }
                        // Unlike the timestamps in the kind 1 branch, this Instant may stay null,
                        // since no non-null check follows the conversion.
                        _tmpLastSuccessfulSync = CalendarWriter2.toInstant(_tmp_3);
                        final String _tmpComponentShape;
                        if (_stmt.isNull(_columnIndexOfComponentShape)) {
                            _tmpComponentShape = null;
                        } else {
                            _tmpComponentShape = _stmt.getText(_columnIndexOfComponentShape);
                        }
                        _result = new SyncObjectEntity(_tmpId,_tmpAccountId,_tmpType,_tmpObjectKey,_tmpPolicy,_tmpCollectionUrl,_tmpRemoteHref,_tmpRemoteUid,_tmpRemoteEtag,_tmpProviderId,_tmpProviderRowId,_tmpBaselineRemoteHash,_tmpBaselineLocalHash,_tmpTombstoned,_tmpLastSuccessfulSync,_tmpComponentShape);
                    }
                } finally {
                    // The statement is released here whether mapping succeeded or threw, for
                    // example from `valueOf`.
                    _stmt.close();
                }
                return _result;
            }
        }
    }
}
