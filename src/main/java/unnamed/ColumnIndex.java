/*
 * Builds and binds Room insert statements for the sync database's tables, and wraps Room's column
 * lookup and connection helpers. The kind given at construction picks a table from TABLES.
 * createQuery turns that table's column list from columns() into an INSERT statement. bind fills
 * it with row(), which lists an entity's values in the same order, and bindValues converts each
 * value into a SQLite parameter. columns() and row() must stay aligned column for column, or
 * values land in the wrong columns. The static run helpers hand a block to Room's DBUtil, which
 * either suspends the caller or blocks it.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import java.time.Instant;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * The insert adapter of the DAOs: kind names the table whose row it writes. Its static members
 * find result columns and run a query function on the database.
 */
public class ColumnIndex extends EntityInsertAdapter<Object> {
    /** The table each kind writes; a kind no DAO uses has none. */
    private static final String[] TABLES = {"account", "sync_conflict", "resource_failure", "local_quarantine", "task_list_sync_settings", "pending_operation", null, null, "sync_lease", "sync_object", "sync_object", "sync_run", null, "task_list_mapping", "task_list_rename_conflict"};
    /**
     * Index into TABLES, from 0 to 14. Kinds 9 and 10 both write sync_object. Kinds 6, 7 and 12
     * map to null, so createQuery cannot build a statement for them: switching on a null table
     * name in columns() throws NullPointerException.
     */
    public final int kind;
    public final Object dao;

    public ColumnIndex(int kind, Object dao) {
        this.kind = kind;
        this.dao = dao;
    }

    /**
     * Leaves dao null; createQuery and bind read only kind.
     */
    public ColumnIndex(int kind) {
        this(kind, null);
    }

    @Override
    protected String createQuery() {
        String table = TABLES[kind];
        String[] columns = columns(table);
        // Kind 8 (sync_lease) uses OR IGNORE, so an insert that breaks a constraint is skipped
        // without an error; every other table uses OR ABORT, which fails the statement.
        StringBuilder sql = new StringBuilder(kind == 8 ? "INSERT OR IGNORE INTO `" : "INSERT OR ABORT INTO `").append(table).append("` (");
        // Each column is back-quoted, with a comma before all but the first. For kind 8 the
        // finished text is INSERT OR IGNORE INTO `sync_lease`
        // (`name`,`owner`,`acquiredAt`,`expiresAt`) VALUES (?,?,?,?).
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "`" : ",`").append(columns[i]).append('`');
        }
        sql.append(") VALUES (");
        // One placeholder per column, so bind must supply exactly columns.length values.
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return sql.append(')').toString();
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // SQLite parameters are 1-based, so binding starts at 1. row() must return values in the
        // order columns() gives for the same table.
        bindValues(statement, row(entity), 1);
    }

    /** The columns of a table, in the order of its entity's fields. */
    static String[] columns(String table) {
        switch (table) {
            case "account":
                return new String[] {"id", "serverUrl", "username", "eventCollectionUrl", "taskCollectionUrl", "eventSyncToken", "taskSyncToken", "bootstrapStatus", "authenticationStatus", "createdAt", "updatedAt", "eventCollectionName", "taskCollectionName"};
            case "sync_object":
                return new String[] {"id", "accountId", "type", "objectKey", "policy", "collectionUrl", "remoteHref", "remoteUid", "remoteEtag", "providerId", "providerRowId", "baselineRemoteHash", "baselineLocalHash", "tombstoned", "lastSuccessfulSync", "componentShape"};
            case "pending_operation":
                return new String[] {"id", "accountId", "type", "objectKey", "policy", "operationType", "sourceHash", "targetHash", "expectedRemoteEtag", "targetRemoteHref", "originalProviderId", "intendedProviderId", "providerRowId", "stage", "startedAt", "updatedAt", "remoteUid", "componentShape"};
            case "sync_conflict":
                return new String[] {"id", "accountId", "type", "objectKey", "reason", "baselineRemoteHash", "baselineLocalHash", "remoteHash", "localHash", "remoteEtag", "divergentFields", "detectedAt", "resolvedAt"};
            case "sync_run":
                return new String[] {"id", "accountId", "trigger", "status", "phase", "startedAt", "finishedAt", "processed", "total", "createdLocal", "updatedLocal", "deletedLocal", "createdRemote", "updatedRemote", "deletedRemote", "conflicts", "skipped", "errorCategoryHashes", "unchanged", "failed"};
            case "sync_lease":
                return new String[] {"name", "owner", "acquiredAt", "expiresAt"};
            case "resource_failure":
                return new String[] {"accountId", "collectionUrl", "remoteHref", "remoteEtag", "errorCategoryHash", "attemptCount", "lastFailureAt", "nextRetryAt"};
            case "local_quarantine":
                return new String[] {"id", "accountId", "type", "providerId", "providerRowId", "quarantinedAt"};
            case "task_list_mapping":
                return new String[] {"id", "accountId", "providerListId", "collectionUrl", "displayName", "syncToken", "state", "creationPathSegment", "confirmedAt", "createdAt", "updatedAt"};
            case "task_list_rename_conflict":
                return new String[] {"id", "accountId", "mappingId", "kind", "baselineName", "localName", "remoteName", "resolution", "resolutionContentFingerprint", "detectedAt", "updatedAt"};
            // task_list_sync_settings, and any other name not listed above, falls here; its four
            // columns match the TaskListSyncSettings fallback at the end of row().
            default:
                return new String[] {"accountId", "enabled", "createdAt", "updatedAt"};
        }
    }

    /** The column values of an entity, in the order of columns(). */
    static Object[] row(Object entity) {
        // Dispatch is by the entity's class, not by kind, so the adapter's kind and the entity
        // passed to bind must name the same table for the value count and order to agree.
        if (entity instanceof AccountEntity) {
            AccountEntity a = (AccountEntity) entity;
            return new Object[] {a.id, a.serverUrl, a.username, a.eventCollectionUrl, a.taskCollectionUrl, a.eventSyncToken, a.taskSyncToken, a.bootstrapStatus, a.authenticationStatus, a.createdAt, a.updatedAt, a.eventCollectionName, a.taskCollectionName};
        } else if (entity instanceof SyncObjectEntity) {
            SyncObjectEntity o = (SyncObjectEntity) entity;
            return new Object[] {o.id, o.accountId, o.type, o.objectKey, o.policy, o.collectionUrl, o.remoteHref, o.remoteUid, o.remoteEtag, o.providerId, o.providerRowId, o.baselineRemoteHash, o.baselineLocalHash, o.tombstoned, o.lastSuccessfulSync, o.componentShape};
        } else if (entity instanceof PendingOperation) {
            PendingOperation p = (PendingOperation) entity;
            // PendingOperation's kind field fills the type column.
            return new Object[] {p.id, p.accountId, p.kind, p.objectKey, p.policy, p.operationType, p.sourceHash, p.targetHash, p.expectedRemoteEtag, p.targetRemoteHref, p.originalProviderId, p.intendedProviderId, p.providerRowId, p.stage, p.startedAt, p.updatedAt, p.remoteUid, p.componentShape};
        } else if (entity instanceof ConflictEntity) {
            ConflictEntity c = (ConflictEntity) entity;
            return new Object[] {c.id, c.accountId, c.type, c.objectKey, c.reason, c.baselineRemoteHash, c.baselineLocalHash, c.remoteHash, c.localHash, c.remoteEtag, c.divergentFields, c.detectedAt, c.resolvedAt};
        } else if (entity instanceof SyncRun) {
            SyncRun r = (SyncRun) entity;
            return new Object[] {r.id, r.accountId, r.trigger, r.status, r.phase, r.startedAt, r.finishedAt, r.processed, r.total, r.createdLocal, r.updatedLocal, r.deletedLocal, r.createdRemote, r.updatedRemote, r.deletedRemote, r.conflicts, r.skipped, r.errorCategoryHashes, r.unchanged, r.failed};
        } else if (entity instanceof SyncLeaseEntity) {
            SyncLeaseEntity l = (SyncLeaseEntity) entity;
            // The lease row's name is the constant global-sync rather than a field, so every lease
            // insert writes the same name.
            return new Object[] {"global-sync", l.owner, l.acquiredAt, l.expiresAt};
        } else if (entity instanceof ObjectRecord) {
            ObjectRecord f = (ObjectRecord) entity;
            return new Object[] {f.accountId, f.collectionUrl, f.remoteHref, f.remoteEtag, f.errorCategoryHash, f.attemptCount, f.lastFailureAt, f.nextRetryAt};
        } else if (entity instanceof LocalQuarantineEntity) {
            LocalQuarantineEntity q = (LocalQuarantineEntity) entity;
            return new Object[] {q.id, q.accountId, q.type, q.providerId, q.providerRowId, q.quarantinedAt};
        } else if (entity instanceof TaskListMapping) {
            TaskListMapping m = (TaskListMapping) entity;
            return new Object[] {m.id, m.accountId, m.providerListId, m.collectionUrl, m.displayName, m.syncToken, m.state, m.creationPathSegment, m.confirmedAt, m.createdAt, m.updatedAt};
        } else if (entity instanceof TaskListRenameConflictEntity) {
            TaskListRenameConflictEntity r = (TaskListRenameConflictEntity) entity;
            return new Object[] {r.id, r.accountId, r.mappingId, r.kind, r.baselineName, r.localName, r.remoteName, r.resolution, r.resolutionContentFingerprint, r.detectedAt, r.updatedAt};
        }
        // Any entity not matched above is cast to TaskListSyncSettings; an entity of another type
        // throws ClassCastException here.
        TaskListSyncSettings s = (TaskListSyncSettings) entity;
        return new Object[] {s.accountId, s.enabled, s.createdAt, s.updatedAt};
    }

    /**
     * Binds values from parameter first on: instants as epoch millis, enums by name, lists as a
     * JSON array, booleans as 0 or 1.
     */
    static void bindValues(SQLiteStatement statement, Object[] values, int first) {
        // The parameter index is first + i; with first set to 1 and four values, parameters 1 to 4
        // are bound.
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            int index = first + i;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof String) {
                statement.bindText(index, (String) value);
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                statement.bindLong(index, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Instant) {
                statement.bindLong(index, ((Instant) value).toEpochMilli());
            } else if (value instanceof Enum) {
                statement.bindText(index, ((Enum) value).name());
            } else {
                statement.bindText(index, ValueFactoryHelper.toJsonArray((List) value));
            }
        }
    }

    /**
     * Returns -1 when the result has no column of that name.
     */
    public static int indexOf(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndex(statement, name);
    }

    /**
     * Unlike indexOf, this throws IllegalArgumentException when the column is missing.
     */
    public static int getColumnIndex(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }

    /** Runs block on a connection of db, suspending the caller through continuation. */
    public static Object runAsync(Object continuation, SyncHost db, boolean readOnly, boolean inTransaction, Function1 block) {
        // Returns the block's result, or the coroutine-suspended marker when the work suspends;
        // runQuery and run below do the same.
        return DBUtil.performSuspending(db, readOnly, inTransaction, block, (Continuation) continuation);
    }

    public static Object runQuery(Object continuation, SyncHost db, boolean readOnly, boolean inTransaction, Function1 block) {
        return DBUtil.performSuspending(db, readOnly, inTransaction, block, (Continuation) continuation);
    }

    public static Object run(Object continuation, SyncHost db, boolean readOnly, boolean inTransaction, Function1 block) {
        return DBUtil.performSuspending(db, readOnly, inTransaction, block, (Continuation) continuation);
    }

    /** Runs block on a connection of db on the calling thread. */
    public static Object performQuery(SyncHost db, boolean readOnly, boolean inTransaction, Function1 block) {
        // Blocks the calling thread until block returns, then yields its result.
        return DBUtil.performBlocking(db, readOnly, inTransaction, block);
    }
}
