/*
 * Runs one of two database operations on a DatabaseConnection, chosen by which constructor was
 * used. Mode 0 stamps a resolution time on an unresolved sync_conflict row and returns the update
 * count. Mode 1 loads the resource_failure rows of an account that are due for retry, as
 * ObjectRecord objects ordered by nextRetryAt. Each branch prepares, binds and steps its
 * statement, then closes it in a finally block. Any Throwable is rethrown unchanged without being
 * wrapped.
 */
package unnamed;

import java.time.Instant;
import java.util.ArrayList;

public final class ResourceQuery implements Mapper {
    /**
     * Set to 0 by the first constructor and 1 by the second; execute treats every non-zero value
     * like 1.
     */
    public final int mode;
    public final String accountId;
    public final Instant cutoff;

    /**
     * In this mode, accountId holds the conflict row id bound to "WHERE id = ?", and cutoff holds
     * the resolution time to write.
     */
    public ResourceQuery(RecordDao recordDao, Instant resolvedAt, String id) {
        this.mode = 0;
        this.cutoff = resolvedAt;
        this.accountId = id;
    }

    public ResourceQuery(String accountId, ObjectDao objectDao, Instant cutoff) {
        this.mode = 1;
        this.accountId = accountId;
        this.cutoff = cutoff;
    }

    @Override
    public final Object execute(Object o) {
        try {
            switch (mode) {
                case 0: {
                    DatabaseConnection connection = (DatabaseConnection) o;
                    // "resolvedAt IS NULL" keeps an already resolved conflict from being
                    // overwritten; such a call updates nothing and reports 0.
                    CursorLike statement = connection.prepare("UPDATE sync_conflict SET resolvedAt = ? WHERE id = ? AND resolvedAt IS NULL");
                    int updateCount;
                    try {
                        // A null instant binds SQL NULL, so resolvedAt stays NULL.
                        Long epochMillis = ValueFactoryHelper.toEpochMillis(cutoff);
                        if (epochMillis == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindLong(1, epochMillis.longValue());
                        }
                        statement.bindString(2, accountId);
                        statement.step();
                        // The count is read from the connection right after the step and before
                        // the statement is closed.
                        updateCount = UpdateCounter.updateCount(connection);
                    } finally {
                        statement.close();
                    }
                    return Integer.valueOf(updateCount);
                }
                default: {
                    DatabaseConnection connection = (DatabaseConnection) o;
                    // Selects failures whose nextRetryAt is at or before cutoff, earliest first.
                    // For example, with cutoff at 1000 ms, rows at 900 and 1000 come back and a
                    // row at 1001 does not. A null cutoff binds NULL, and a comparison with NULL
                    // matches no row in SQL.
                    CursorLike cursor = connection.prepare("\n        SELECT * FROM resource_failure\n        WHERE accountId = ? AND nextRetryAt <= ?\n        ORDER BY nextRetryAt\n        ");
                    ArrayList records;
                    try {
                        cursor.bindString(1, accountId);
                        Long epochMillis = ValueFactoryHelper.toEpochMillis(cutoff);
                        if (epochMillis == null) {
                            cursor.bindNull(2);
                        } else {
                            cursor.bindLong(2, epochMillis.longValue());
                        }
                        // Indexes are looked up by name once, before the loop, because SELECT *
                        // leaves the column order to the table definition.
                        int accountIdColumn = CursorColumns.columnIndex(cursor, "accountId");
                        int collectionUrlColumn = CursorColumns.columnIndex(cursor, "collectionUrl");
                        int remoteHrefColumn = CursorColumns.columnIndex(cursor, "remoteHref");
                        int remoteEtagColumn = CursorColumns.columnIndex(cursor, "remoteEtag");
                        int errorCategoryHashColumn = CursorColumns.columnIndex(cursor, "errorCategoryHash");
                        int attemptCountColumn = CursorColumns.columnIndex(cursor, "attemptCount");
                        int lastFailureAtColumn = CursorColumns.columnIndex(cursor, "lastFailureAt");
                        int nextRetryAtColumn = CursorColumns.columnIndex(cursor, "nextRetryAt");
                        records = new ArrayList();
                        while (cursor.step()) {
                            String rowAccountId = cursor.getString(accountIdColumn);
                            String collectionUrl = cursor.getString(collectionUrlColumn);
                            String remoteHref = cursor.getString(remoteHrefColumn);
                            // remoteEtag is the only text column checked for NULL before reading;
                            // the others are read directly.
                            String remoteEtag = cursor.isNull(remoteEtagColumn) ? null : cursor.getString(remoteEtagColumn);
                            String errorCategoryHash = cursor.getString(errorCategoryHashColumn);
                            int attemptCount = (int) cursor.getLong(attemptCountColumn);
                            Instant lastFailureAt = ValueFactoryHelper.toInstant(cursor.isNull(lastFailureAtColumn) ? null : Long.valueOf(cursor.getLong(lastFailureAtColumn)));
                            // A NULL timestamp aborts the whole read with IllegalStateException;
                            // the finally block still closes the cursor first.
                            if (lastFailureAt == null) {
                                throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                            }
                            Instant nextRetryAt = ValueFactoryHelper.toInstant(cursor.isNull(nextRetryAtColumn) ? null : Long.valueOf(cursor.getLong(nextRetryAtColumn)));
                            if (nextRetryAt == null) {
                                throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                            }
                            records.add(new ObjectRecord(rowAccountId, collectionUrl, remoteHref, remoteEtag, errorCategoryHash, attemptCount, lastFailureAt, nextRetryAt));
                        }
                    } finally {
                        cursor.close();
                    }
                    return records;
                }
            }
        } catch (Throwable th) {
            // rethrow lets checked exceptions leave execute even though its signature declares
            // none.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
