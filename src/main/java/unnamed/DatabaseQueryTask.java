/*
 * Maps an integer operation code to one SQL statement, runs it on the DatabaseConnection handed to
 * execute, and turns the resulting rows into objects. Every operation prepares its statement,
 * binds the key string to the first placeholder, steps through the rows and closes the statement
 * in a finally block, so no statement outlives the call. Codes 0 to 10 read or delete rows of the
 * task list mapping, rename conflict and sync settings tables; 11 to 23 and the default case work
 * on the workspec, workname, worktag, dependency and WorkProgress tables. Results are a list, one
 * object or null, a changed-row count, or Unit.INSTANCE, and any exception reaches the caller
 * unwrapped.
 */
package unnamed;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpec.IdAndState;
import androidx.work.impl.utils.NetworkRequestCompat;
import kotlin.Unit;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Runs one of a fixed set of prepared database statements against the connection it is
 * given. {@link #operationId} selects the statement, {@link #key} is the bound argument.
 */
public final class DatabaseQueryTask implements Mapper {
    /**
     * The only bound argument for every operation; its meaning depends on operationId: an account
     * id for codes 0, 1, 3, 6, 7, 9 and 10, a mapping id for 2, 5 and 8, a conflict id for 4, a
     * work name for 15 and 22, and a workspec id for the rest. It is bound as text to placeholder
     * 1.
     */
    public final String key;
    /**
     * Chooses the branch in execute. Values 0 to 23 each pick one method; any other value,
     * negative or larger, runs the default branch, which deletes worktag rows. A wrong code
     * therefore runs a different statement instead of failing.
     */
    public final int operationId;

    public DatabaseQueryTask(String key, Object input, int operationId) {
        this.operationId = operationId;
        this.key = key;
    }

    /**
     * The argument order here is (operationId, key), the reverse of the three-argument
     * constructor's (key, input, operationId); both leave the object with the same two fields set.
     */
    public DatabaseQueryTask(int operationId, String key) {
        this.operationId = operationId;
        this.key = key;
    }

    /**
     * The input must be a DatabaseConnection; each branch casts it, so any other type raises
     * ClassCastException inside the try and is rethrown as is. The result type depends on the
     * branch: a List, a single entity or null, the value of UpdateCounter.getTotalChangedRows, or
     * Unit.INSTANCE, so callers must know which code they asked for.
     */
    @Override
    public final Object execute(final Object input) {
        try {
            // Copying the field into a local makes the switch read it once per call.
            final int operationId = this.operationId;
            return switch (operationId) {
                case 0 -> loadTaskListMappings(input);
                case 1 -> loadActiveTaskListMappings(input);
                case 2 -> queryTaskListMappingById(input);
                case 3 -> queryOutstandingRenameConflicts(input);
                case 4 -> queryRenameConflictById(input);
                case 5 -> queryRenameConflictByMapping(input);
                case 6 -> clearRenameConflicts(input);
                case 7 -> loadRenameConflicts(input);
                case 8 -> deleteRenameConflictsByMapping(input);
                case 9 -> queryTaskListSyncSettings(input);
                case 10 -> loadSyncSettings(input);
                case 11 -> getNamesForWorkSpec(input);
                case 12 -> deleteWorkProgress(input);
                case 13 -> loadWorkSpec(input);
                case 14 -> loadWorkState(input);
                case 15 -> getUnfinishedWorkIdsByName(input);
                case 16 -> setStateCancelled(input);
                case 17 -> resetRunAttemptCount(input);
                case 18 -> incrementPeriodCount(input);
                case 19 -> getPrerequisiteOutputs(input);
                case 20 -> incrementRunAttemptCount(input);
                case 21 -> deleteWorkSpec(input);
                case 22 -> getWorkSpecIdsAndStates(input);
                case 23 -> getTagsForWorkSpec(input);
                // The default case covers code 24 and every value outside 0 to 24.
                default -> deleteWorkTags(input);
            };
        } catch (final Throwable thrown) {
            // rethrowUnchecked never returns; the throw keyword in front of the call lets the
            // compiler see that this path ends, so execute needs no return after the catch.
            // Checked exceptions from the helpers leave execute unwrapped, which keeps their
            // original type for callers.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Load every stored task list mapping of the account, ordered by creation time.
     */
    private Object loadTaskListMappings(final Object input) throws Exception {
        // The key is taken as the account id and bound to the one placeholder.
        final String accountId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Rows are sorted by creation time with id as a tie-breaker, so two mappings created in
        // the same millisecond still come back in a fixed order on every call.
        final SqlStatement statement = connection.prepare("SELECT * FROM task_list_mapping WHERE accountId = ?"
                + " ORDER BY createdAt, id");
        // The finally block closes the statement on every path, including a failed enum lookup or
        // a missing timestamp in the middle of the loop.
        try {
            // Placeholder indexes start at 1, not 0.
            statement.bindText(1, accountId);
            // Column positions are looked up by name once, before the first step, so SELECT *
            // keeps working if the table's column order changes and the loop reuses the same
            // indexes for each row.
            final int idColumn = CursorColumns.getColumnIndexOrThrow(statement, "id");
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int providerListIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "providerListId");
            final int collectionUrlColumn = CursorColumns.getColumnIndexOrThrow(statement, "collectionUrl");
            final int displayNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "displayName");
            final int syncTokenColumn = CursorColumns.getColumnIndexOrThrow(statement, "syncToken");
            final int stateColumn = CursorColumns.getColumnIndexOrThrow(statement, "state");
            final int creationPathSegmentColumn = CursorColumns.getColumnIndexOrThrow(statement, "creationPathSegment");
            final int confirmedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "confirmedAt");
            final int createdAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "createdAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            final List<TaskListMapping> result = new ArrayList<>();
            // step returns true while there is a current row; when no row matches, the loop body
            // never runs and an empty list is returned, not null.
            for (; statement.step(); ) {
                final String id = statement.getText(idColumn);
                final String rowAccountId = statement.getText(accountIdColumn);
                final String providerListId = statement.getText(providerListIdColumn);
                final String collectionUrl = statement.getText(collectionUrlColumn);
                final String displayName = statement.getText(displayNameColumn);
                String syncToken;
                // syncToken, creationPathSegment and confirmedAt are the nullable columns here;
                // each is checked with isNull before reading so a NULL stays a Java null instead
                // of being read as text or a number.
                if (!statement.isNull(syncTokenColumn))
                    syncToken = statement.getText(syncTokenColumn);
                else syncToken = null;
                final String stateName = statement.getText(stateColumn);
                // The state is stored as an enum constant name; a stored name with no matching
                // constant makes valueOf throw IllegalArgumentException, which aborts the whole
                // load rather than skipping the row.
                final TaskListState state = TaskListState.valueOf(stateName);
                String creationPathSegment;
                if (!statement.isNull(creationPathSegmentColumn))
                    creationPathSegment = statement.getText(creationPathSegmentColumn);
                else creationPathSegment = null;
                Long confirmedAtMillis;
                if (!statement.isNull(confirmedAtColumn))
                    confirmedAtMillis = statement.getLong(confirmedAtColumn);
                else confirmedAtMillis = null;
                // confirmedAt is allowed to stay null, so no check follows it, unlike the two
                // timestamps below.
                final Instant confirmedAt = ValueFactoryHelper.toInstant(confirmedAtMillis);
                Long createdAtMillis;
                if (!statement.isNull(createdAtColumn))
                    createdAtMillis = statement.getLong(createdAtColumn);
                else createdAtMillis = null;
                Instant createdAt = ValueFactoryHelper.toInstant(createdAtMillis);
                // createdAt is required: a NULL column, or a conversion that yields null, throws
                // IllegalStateException and discards the rows collected so far.
                if (createdAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                // updatedAt follows the same rule as createdAt; both must be present for any row
                // to be returned.
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result.add(new TaskListMapping(id, rowAccountId, providerListId, collectionUrl, displayName,
                        syncToken, state,
                        creationPathSegment, confirmedAt, createdAt, updatedAt));
            }
            // The list keeps the query's order: creation time, then id.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Load the account's task list mappings in the ACTIVE state, ordered by creation time.
     */
    private Object loadActiveTaskListMappings(final Object input) throws Exception {
        final String accountId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Same columns and row mapping as the previous method; the only difference is the extra
        // state filter in the WHERE clause.
        final SqlStatement statement = connection.prepare("SELECT * FROM task_list_mapping"
                + " WHERE accountId = ? AND state = ?"
                + " ORDER BY createdAt, id");
        try {
            // Bind order must follow placeholder order: the account id goes to 1, the state name
            // to 2.
            statement.bindText(1, accountId);
            // The literal is compared against the stored enum name, the same text that
            // TaskListState.valueOf reads back, so it must match the constant's spelling exactly.
            statement.bindText(2, "ACTIVE");
            final int idColumn = CursorColumns.getColumnIndexOrThrow(statement, "id");
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int providerListIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "providerListId");
            final int collectionUrlColumn = CursorColumns.getColumnIndexOrThrow(statement, "collectionUrl");
            final int displayNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "displayName");
            final int syncTokenColumn = CursorColumns.getColumnIndexOrThrow(statement, "syncToken");
            final int stateColumn = CursorColumns.getColumnIndexOrThrow(statement, "state");
            final int creationPathSegmentColumn = CursorColumns.getColumnIndexOrThrow(statement, "creationPathSegment");
            final int confirmedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "confirmedAt");
            final int createdAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "createdAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            final List<TaskListMapping> result = new ArrayList<>();
            // With the state filter in place, every row reaching this loop has state ACTIVE,
            // though it is still read and parsed like any other column.
            for (; statement.step(); ) {
                final String id = statement.getText(idColumn);
                final String rowAccountId = statement.getText(accountIdColumn);
                final String providerListId = statement.getText(providerListIdColumn);
                final String collectionUrl = statement.getText(collectionUrlColumn);
                final String displayName = statement.getText(displayNameColumn);
                String syncToken;
                if (!statement.isNull(syncTokenColumn))
                    syncToken = statement.getText(syncTokenColumn);
                else syncToken = null;
                final String stateName = statement.getText(stateColumn);
                final TaskListState state = TaskListState.valueOf(stateName);
                String creationPathSegment;
                if (!statement.isNull(creationPathSegmentColumn))
                    creationPathSegment = statement.getText(creationPathSegmentColumn);
                else creationPathSegment = null;
                Long confirmedAtMillis;
                if (!statement.isNull(confirmedAtColumn))
                    confirmedAtMillis = statement.getLong(confirmedAtColumn);
                else confirmedAtMillis = null;
                final Instant confirmedAt = ValueFactoryHelper.toInstant(confirmedAtMillis);
                Long createdAtMillis;
                if (!statement.isNull(createdAtColumn))
                    createdAtMillis = statement.getLong(createdAtColumn);
                else createdAtMillis = null;
                Instant createdAt = ValueFactoryHelper.toInstant(createdAtMillis);
                // A row with a NULL createdAt ends the call with IllegalStateException, the same
                // as in the unfiltered load.
                if (createdAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result.add(new TaskListMapping(id, rowAccountId, providerListId, collectionUrl, displayName,
                        syncToken, state,
                        creationPathSegment, confirmedAt, createdAt, updatedAt));
            }
            // An account with no active mappings yields an empty list.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Look up a single task list mapping by id, or null if it doesn't exist.
     */
    private Object queryTaskListMappingById(final Object input) throws Exception {
        final String mappingId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // No ORDER BY is needed because at most one row is read below.
        final SqlStatement statement = connection.prepare("SELECT * FROM task_list_mapping WHERE id = ?");
        try {
            // The key here is a mapping id, not an account id.
            statement.bindText(1, mappingId);
            final int idColumn = CursorColumns.getColumnIndexOrThrow(statement, "id");
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int providerListIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "providerListId");
            final int collectionUrlColumn = CursorColumns.getColumnIndexOrThrow(statement, "collectionUrl");
            final int displayNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "displayName");
            final int syncTokenColumn = CursorColumns.getColumnIndexOrThrow(statement, "syncToken");
            final int stateColumn = CursorColumns.getColumnIndexOrThrow(statement, "state");
            final int creationPathSegmentColumn = CursorColumns.getColumnIndexOrThrow(statement, "creationPathSegment");
            final int confirmedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "confirmedAt");
            final int createdAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "createdAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            TaskListMapping result = null;
            // A single if instead of a loop reads only the first row; when no row has this id the
            // method returns null.
            if (statement.step()) {
                final String id = statement.getText(idColumn);
                final String rowAccountId = statement.getText(accountIdColumn);
                final String providerListId = statement.getText(providerListIdColumn);
                final String collectionUrl = statement.getText(collectionUrlColumn);
                final String displayName = statement.getText(displayNameColumn);
                String syncToken;
                if (!statement.isNull(syncTokenColumn))
                    syncToken = statement.getText(syncTokenColumn);
                else syncToken = null;
                final String stateName = statement.getText(stateColumn);
                final TaskListState state = TaskListState.valueOf(stateName);
                String creationPathSegment;
                if (!statement.isNull(creationPathSegmentColumn))
                    creationPathSegment = statement.getText(creationPathSegmentColumn);
                else creationPathSegment = null;
                Long confirmedAtMillis;
                if (!statement.isNull(confirmedAtColumn))
                    confirmedAtMillis = statement.getLong(confirmedAtColumn);
                else confirmedAtMillis = null;
                final Instant confirmedAt = ValueFactoryHelper.toInstant(confirmedAtMillis);
                Long createdAtMillis;
                if (!statement.isNull(createdAtColumn))
                    createdAtMillis = statement.getLong(createdAtColumn);
                else createdAtMillis = null;
                Instant createdAt = ValueFactoryHelper.toInstant(createdAtMillis);
                // A NULL createdAt throws here instead of returning null, so a null result always
                // means no row was found.
                if (createdAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result = new TaskListMapping(id, rowAccountId, providerListId, collectionUrl, displayName,
                        syncToken, state,
                        creationPathSegment, confirmedAt, createdAt, updatedAt);
            }
            // Either the one mapped row or null.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Load every unresolved rename conflict on an active mapping of the account, ordered
     * oldest detection first.
     */
    private Object queryOutstandingRenameConflicts(final Object input) throws Exception {
        final String accountId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // The inner join keeps only conflicts whose mapping row exists and is in the bound state;
        // resolution IS NULL keeps only unresolved ones. Only c.* is selected, so the column names
        // seen below are those of the conflict table and never clash with the mapping table's
        // columns of the same name.
        final SqlStatement statement = connection.prepare("SELECT c.* FROM task_list_rename_conflict AS c"
                + " INNER JOIN task_list_mapping AS m ON m.id = c.mappingId"
                + " WHERE c.accountId = ? AND m.state = ? AND c.resolution IS NULL"
                + " ORDER BY c.detectedAt, c.id");
        try {
            // Placeholder 1 filters on the conflict's accountId, placeholder 2 on the mapping's
            // state.
            statement.bindText(1, accountId);
            statement.bindText(2, "ACTIVE");
            // The timestamp columns here are detectedAt and updatedAt, not the createdAt used by
            // the mapping table.
            final int idColumn = CursorColumns.getColumnIndexOrThrow(statement, "id");
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int mappingIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "mappingId");
            final int kindColumn = CursorColumns.getColumnIndexOrThrow(statement, "kind");
            final int baselineNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "baselineName");
            final int localNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "localName");
            final int remoteNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "remoteName");
            final int resolutionColumn = CursorColumns.getColumnIndexOrThrow(statement, "resolution");
            final int fingerprintColumn = CursorColumns.getColumnIndexOrThrow(statement, "resolutionContentFingerprint");
            final int detectedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "detectedAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            final List<TaskListRenameConflictEntity> result = new ArrayList<>();
            for (; statement.step(); ) {
                final String id = statement.getText(idColumn);
                final String rowAccountId = statement.getText(accountIdColumn);
                final String rowMappingId = statement.getText(mappingIdColumn);
                final String kindName = statement.getText(kindColumn);
                // kind is required and parsed by enum name; an unknown name throws and stops the
                // whole load.
                final RenameConflictType kind = RenameConflictType.valueOf(kindName);
                final String baselineName = statement.getText(baselineNameColumn);
                String localName;
                if (!statement.isNull(localNameColumn))
                    localName = statement.getText(localNameColumn);
                else localName = null;
                String remoteName;
                if (!statement.isNull(remoteNameColumn))
                    remoteName = statement.getText(remoteNameColumn);
                else remoteName = null;
                // resolution is read in two steps: NULL text becomes a null enum, and any other
                // text goes through valueOf. Under this query's IS NULL filter the result is
                // always null, but the same code handles resolved rows in the other conflict
                // queries.
                String resolutionName;
                if (!statement.isNull(resolutionColumn))
                    resolutionName = statement.getText(resolutionColumn);
                else resolutionName = null;
                final ConflictResolution resolution;
                if (resolutionName != null) resolution = ConflictResolution.valueOf(resolutionName);
                else resolution = null;
                // The fingerprint column is nullable and is passed on as is.
                String fingerprint;
                if (!statement.isNull(fingerprintColumn))
                    fingerprint = statement.getText(fingerprintColumn);
                else fingerprint = null;
                Long detectedAtMillis;
                if (!statement.isNull(detectedAtColumn))
                    detectedAtMillis = statement.getLong(detectedAtColumn);
                else detectedAtMillis = null;
                final Instant detectedAt = ValueFactoryHelper.toInstant(detectedAtMillis);
                // detectedAt is required; a NULL value throws IllegalStateException.
                if (detectedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                final Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result.add(new TaskListRenameConflictEntity(id, rowAccountId, rowMappingId,
                        kind, baselineName,
                        localName, remoteName, resolution,
                        fingerprint, detectedAt, updatedAt));
            }
            // Sorted by detection time, then id, so the oldest conflict is first.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Look up a single rename conflict by id, or null if it doesn't exist.
     */
    private Object queryRenameConflictById(final Object input) throws Exception {
        final String conflictId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // No ORDER BY is needed because at most one row is read below.
        final SqlStatement statement = connection.prepare("SELECT * FROM task_list_rename_conflict"
                + " WHERE id = ?");
        try {
            // The key is the conflict's own id.
            statement.bindText(1, conflictId);
            final int idColumn = CursorColumns.getColumnIndexOrThrow(statement, "id");
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int mappingIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "mappingId");
            final int kindColumn = CursorColumns.getColumnIndexOrThrow(statement, "kind");
            final int baselineNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "baselineName");
            final int localNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "localName");
            final int remoteNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "remoteName");
            final int resolutionColumn = CursorColumns.getColumnIndexOrThrow(statement, "resolution");
            final int fingerprintColumn = CursorColumns.getColumnIndexOrThrow(statement, "resolutionContentFingerprint");
            final int detectedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "detectedAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            TaskListRenameConflictEntity result = null;
            // Only the first row is read; no match returns null.
            if (statement.step()) {
                final String id = statement.getText(idColumn);
                final String rowAccountId = statement.getText(accountIdColumn);
                final String rowMappingId = statement.getText(mappingIdColumn);
                final String kindName = statement.getText(kindColumn);
                final RenameConflictType kind = RenameConflictType.valueOf(kindName);
                final String baselineName = statement.getText(baselineNameColumn);
                String localName;
                if (!statement.isNull(localNameColumn))
                    localName = statement.getText(localNameColumn);
                else localName = null;
                String remoteName;
                if (!statement.isNull(remoteNameColumn))
                    remoteName = statement.getText(remoteNameColumn);
                else remoteName = null;
                String resolutionName;
                if (!statement.isNull(resolutionColumn))
                    resolutionName = statement.getText(resolutionColumn);
                else resolutionName = null;
                final ConflictResolution resolution;
                // A NULL resolution means the conflict is unresolved; a stored name is turned back
                // into its enum constant.
                if (resolutionName != null) resolution = ConflictResolution.valueOf(resolutionName);
                else resolution = null;
                String fingerprint;
                if (!statement.isNull(fingerprintColumn))
                    fingerprint = statement.getText(fingerprintColumn);
                else fingerprint = null;
                Long detectedAtMillis;
                if (!statement.isNull(detectedAtColumn))
                    detectedAtMillis = statement.getLong(detectedAtColumn);
                else detectedAtMillis = null;
                final Instant detectedAt = ValueFactoryHelper.toInstant(detectedAtMillis);
                // Missing detectedAt or updatedAt values throw rather than return a partial
                // entity.
                if (detectedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                final Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result = new TaskListRenameConflictEntity(id, rowAccountId, rowMappingId,
                        kind, baselineName, localName,
                        remoteName, resolution, fingerprint,
                        detectedAt, updatedAt);
            }
            // Either the conflict or null.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Look up the rename conflict stored for a mapping, or null if there is none.
     */
    private Object queryRenameConflictByMapping(final Object input) throws Exception {
        final String mappingId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Looks up by mappingId rather than by the conflict's own id.
        final SqlStatement statement = connection.prepare("SELECT * FROM task_list_rename_conflict"
                + " WHERE mappingId = ?");
        try {
            statement.bindText(1, mappingId);
            final int idColumn = CursorColumns.getColumnIndexOrThrow(statement, "id");
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int mappingIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "mappingId");
            final int kindColumn = CursorColumns.getColumnIndexOrThrow(statement, "kind");
            final int baselineNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "baselineName");
            final int localNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "localName");
            final int remoteNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "remoteName");
            final int resolutionColumn = CursorColumns.getColumnIndexOrThrow(statement, "resolution");
            final int fingerprintColumn = CursorColumns.getColumnIndexOrThrow(statement, "resolutionContentFingerprint");
            final int detectedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "detectedAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            TaskListRenameConflictEntity result = null;
            // Only the first row stepped is read; if several conflicts share this mappingId, the
            // rest are ignored, and the query sets no order among them.
            if (statement.step()) {
                final String id = statement.getText(idColumn);
                final String rowAccountId = statement.getText(accountIdColumn);
                final String rowMappingId = statement.getText(mappingIdColumn);
                final String kindName = statement.getText(kindColumn);
                final RenameConflictType kind = RenameConflictType.valueOf(kindName);
                final String baselineName = statement.getText(baselineNameColumn);
                String localName;
                if (!statement.isNull(localNameColumn))
                    localName = statement.getText(localNameColumn);
                else localName = null;
                String remoteName;
                if (!statement.isNull(remoteNameColumn))
                    remoteName = statement.getText(remoteNameColumn);
                else remoteName = null;
                String resolutionName;
                if (!statement.isNull(resolutionColumn))
                    resolutionName = statement.getText(resolutionColumn);
                else resolutionName = null;
                final ConflictResolution resolution;
                // Resolved and unresolved conflicts are both returned; resolution is null only for
                // the unresolved ones.
                if (resolutionName != null) resolution = ConflictResolution.valueOf(resolutionName);
                else resolution = null;
                String fingerprint;
                if (!statement.isNull(fingerprintColumn))
                    fingerprint = statement.getText(fingerprintColumn);
                else fingerprint = null;
                Long detectedAtMillis;
                if (!statement.isNull(detectedAtColumn))
                    detectedAtMillis = statement.getLong(detectedAtColumn);
                else detectedAtMillis = null;
                final Instant detectedAt = ValueFactoryHelper.toInstant(detectedAtMillis);
                if (detectedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                final Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result = new TaskListRenameConflictEntity(id, rowAccountId, rowMappingId,
                        kind, baselineName, localName,
                        remoteName, resolution, fingerprint,
                        detectedAt, updatedAt);
            }
            // null when the mapping has no conflict row.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Delete every rename conflict of the account; returns the number of changed rows.
     */
    private Object clearRenameConflicts(final Object input) throws Exception {
        final String accountId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Deletes resolved and unresolved conflicts alike, with no join to the mapping table.
        final SqlStatement statement = connection.prepare("DELETE FROM task_list_rename_conflict"
                + " WHERE accountId = ?");
        try {
            statement.bindText(1, accountId);
            // A single step runs the DELETE; its boolean result is not needed because a DELETE
            // returns no rows.
            statement.step();
            // The count is read from the same connection after the step and before the close, so
            // it reflects this delete; an account with no conflicts gives whatever
            // getTotalChangedRows reports for a delete of zero rows.
            return UpdateCounter.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Load every rename conflict of the account, ordered oldest detection first.
     */
    private Object loadRenameConflicts(final Object input) throws Exception {
        final String accountId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Unlike the outstanding-conflicts query, there is no join and no resolution filter:
        // resolved conflicts and conflicts on mappings in any state are included.
        final SqlStatement statement = connection.prepare("SELECT * FROM task_list_rename_conflict"
                + " WHERE accountId = ?"
                + " ORDER BY detectedAt, id");
        try {
            statement.bindText(1, accountId);
            final int idColumn = CursorColumns.getColumnIndexOrThrow(statement, "id");
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int mappingIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "mappingId");
            final int kindColumn = CursorColumns.getColumnIndexOrThrow(statement, "kind");
            final int baselineNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "baselineName");
            final int localNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "localName");
            final int remoteNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "remoteName");
            final int resolutionColumn = CursorColumns.getColumnIndexOrThrow(statement, "resolution");
            final int fingerprintColumn = CursorColumns.getColumnIndexOrThrow(statement, "resolutionContentFingerprint");
            final int detectedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "detectedAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            final List<TaskListRenameConflictEntity> result = new ArrayList<>();
            // An account with no conflicts yields an empty list.
            for (; statement.step(); ) {
                final String id = statement.getText(idColumn);
                final String rowAccountId = statement.getText(accountIdColumn);
                final String rowMappingId = statement.getText(mappingIdColumn);
                final String kindName = statement.getText(kindColumn);
                final RenameConflictType kind = RenameConflictType.valueOf(kindName);
                final String baselineName = statement.getText(baselineNameColumn);
                String localName;
                if (!statement.isNull(localNameColumn))
                    localName = statement.getText(localNameColumn);
                else localName = null;
                String remoteName;
                if (!statement.isNull(remoteNameColumn))
                    remoteName = statement.getText(remoteNameColumn);
                else remoteName = null;
                String resolutionName;
                if (!statement.isNull(resolutionColumn))
                    resolutionName = statement.getText(resolutionColumn);
                else resolutionName = null;
                final ConflictResolution resolution;
                if (resolutionName != null) resolution = ConflictResolution.valueOf(resolutionName);
                else resolution = null;
                String fingerprint;
                if (!statement.isNull(fingerprintColumn))
                    fingerprint = statement.getText(fingerprintColumn);
                else fingerprint = null;
                Long detectedAtMillis;
                if (!statement.isNull(detectedAtColumn))
                    detectedAtMillis = statement.getLong(detectedAtColumn);
                else detectedAtMillis = null;
                final Instant detectedAt = ValueFactoryHelper.toInstant(detectedAtMillis);
                // One row with a NULL detectedAt ends the whole load with IllegalStateException.
                if (detectedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                final Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result.add(new TaskListRenameConflictEntity(id, rowAccountId, rowMappingId,
                        kind, baselineName,
                        localName, remoteName, resolution,
                        fingerprint, detectedAt, updatedAt));
            }
            // Sorted by detection time, then id.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Delete every rename conflict of a mapping; returns the number of changed rows.
     */
    private Object deleteRenameConflictsByMapping(final Object input) throws Exception {
        final String mappingId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Filters by mapping rather than by account, so other mappings of the same account keep
        // their conflicts.
        final SqlStatement statement = connection.prepare("DELETE FROM task_list_rename_conflict"
                + " WHERE mappingId = ?");
        try {
            statement.bindText(1, mappingId);
            statement.step();
            // Read after the step so the count covers this DELETE.
            return UpdateCounter.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Look up the account's task list sync settings, or null when the account has no row.
     */
    private Object queryTaskListSyncSettings(final Object input) throws Exception {
        final String accountId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // At most one row is read below, so no ORDER BY is needed.
        final SqlStatement statement = connection.prepare("SELECT * FROM task_list_sync_settings"
                + " WHERE accountId = ?");
        try {
            statement.bindText(1, accountId);
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int enabledColumn = CursorColumns.getColumnIndexOrThrow(statement, "enabled");
            final int createdAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "createdAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            TaskListSyncSettings result = null;
            // Only the first row is read; an account without settings returns null.
            if (statement.step()) {
                final String rowAccountId = statement.getText(accountIdColumn);
                // enabled is stored as an integer and read through an int cast: 1 gives true and 0
                // gives false; since the long is cast to int first, a value such as 4294967296 (2
                // to the 32nd) becomes 0 and reads as false.
                final boolean enabled = (((int) statement.getLong(enabledColumn)) != 0);
                Long createdAtMillis;
                if (!statement.isNull(createdAtColumn))
                    createdAtMillis = statement.getLong(createdAtColumn);
                else createdAtMillis = null;
                final Instant createdAt = ValueFactoryHelper.toInstant(createdAtMillis);
                // Both timestamps are required; a NULL throws instead of returning settings with a
                // missing time.
                if (createdAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                final Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result = new TaskListSyncSettings(rowAccountId, enabled, createdAt,
                        updatedAt);
            }
            // Either the settings or null.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs the same query with the same row mapping as code 9: the account's sync settings, or
     * null when no row exists.
     */
    private Object loadSyncSettings(final Object input) throws Exception {
        final String accountId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        final SqlStatement statement = connection.prepare("SELECT * FROM task_list_sync_settings"
                + " WHERE accountId = ?");
        try {
            statement.bindText(1, accountId);
            final int accountIdColumn = CursorColumns.getColumnIndexOrThrow(statement, "accountId");
            final int enabledColumn = CursorColumns.getColumnIndexOrThrow(statement, "enabled");
            final int createdAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "createdAt");
            final int updatedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "updatedAt");
            TaskListSyncSettings result = null;
            if (statement.step()) {
                final String rowAccountId = statement.getText(accountIdColumn);
                // Any nonzero value after the int cast counts as enabled.
                final boolean enabled = (((int) statement.getLong(enabledColumn)) != 0);
                Long createdAtMillis;
                if (!statement.isNull(createdAtColumn))
                    createdAtMillis = statement.getLong(createdAtColumn);
                else createdAtMillis = null;
                final Instant createdAt = ValueFactoryHelper.toInstant(createdAtMillis);
                if (createdAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                Long updatedAtMillis;
                if (!statement.isNull(updatedAtColumn))
                    updatedAtMillis = statement.getLong(updatedAtColumn);
                else updatedAtMillis = null;
                final Instant updatedAt = ValueFactoryHelper.toInstant(updatedAtMillis);
                if (updatedAt == null) throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                result = new TaskListSyncSettings(rowAccountId, enabled, createdAt,
                        updatedAt);
            }
            // null when the account has no settings row.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Get the names associated with the WorkSpec of the given id.
     */
    private Object getNamesForWorkSpec(final Object input) throws Exception {
        final String workSpecId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Only one column is selected, so it is read by position 0 below instead of by name.
        final SqlStatement statement = connection.prepare("SELECT name FROM workname"
                + " WHERE work_spec_id=?");
        try {
            // The key is a workspec id here.
            statement.bindText(1, workSpecId);
            final List<String> names = new ArrayList<>();
            for (; statement.step(); ) {
                // Each row adds one name; duplicates are kept because the query has no DISTINCT.
                final String name = statement.getText(0);
                names.add(name);
            }
            // Empty when the workspec has no names.
            return names;
        } finally {
            statement.close();
        }
    }

    /**
     * Delete all of the WorkProgress for a WorkSpec with the given id.
     */
    private Object deleteWorkProgress(final Object input) throws Exception {
        final String workSpecId = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Removes every progress row for the id in one statement.
        final SqlStatement statement = connection.prepare("DELETE from WorkProgress where work_spec_id=?");
        try {
            statement.bindText(1, workSpecId);
            // One step runs the DELETE; no row count is collected.
            statement.step();
            // Unit.INSTANCE is returned because the caller gets no count from this operation.
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Load the WorkSpec with the given id, or null if it doesn't exist.
     */
    private Object loadWorkSpec(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // At most one row is read below, so no ORDER BY is needed.
        final SqlStatement statement = connection.prepare("SELECT * FROM workspec WHERE id=?");
        try {
            statement.bindText(1, id);
            // Every column is resolved by name before stepping; a new column must be looked up
            // here and also read and passed to the constructor below.
            final int idColumn = CursorColumns.getColumnIndexOrThrow(statement, "id");
            final int stateColumn = CursorColumns.getColumnIndexOrThrow(statement, "state");
            final int workerClassNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "worker_class_name");
            final int inputMergerClassNameColumn = CursorColumns.getColumnIndexOrThrow(statement, "input_merger_class_name");
            final int inputColumn = CursorColumns.getColumnIndexOrThrow(statement, "input");
            final int outputColumn = CursorColumns.getColumnIndexOrThrow(statement, "output");
            final int initialDelayColumn = CursorColumns.getColumnIndexOrThrow(statement, "initial_delay");
            final int intervalDurationColumn = CursorColumns.getColumnIndexOrThrow(statement, "interval_duration");
            final int flexDurationColumn = CursorColumns.getColumnIndexOrThrow(statement, "flex_duration");
            final int runAttemptCountColumn = CursorColumns.getColumnIndexOrThrow(statement, "run_attempt_count");
            final int backoffPolicyColumn = CursorColumns.getColumnIndexOrThrow(statement, "backoff_policy");
            final int backoffDelayDurationColumn = CursorColumns.getColumnIndexOrThrow(statement, "backoff_delay_duration");
            final int lastEnqueueTimeColumn = CursorColumns.getColumnIndexOrThrow(statement, "last_enqueue_time");
            final int minimumRetentionDurationColumn = CursorColumns.getColumnIndexOrThrow(statement, "minimum_retention_duration");
            final int scheduleRequestedAtColumn = CursorColumns.getColumnIndexOrThrow(statement, "schedule_requested_at");
            final int runInForegroundColumn = CursorColumns.getColumnIndexOrThrow(statement, "run_in_foreground");
            final int outOfQuotaPolicyColumn = CursorColumns.getColumnIndexOrThrow(statement, "out_of_quota_policy");
            final int periodCountColumn = CursorColumns.getColumnIndexOrThrow(statement, "period_count");
            final int generationColumn = CursorColumns.getColumnIndexOrThrow(statement, "generation");
            final int nextScheduleTimeOverrideColumn = CursorColumns.getColumnIndexOrThrow(statement, "next_schedule_time_override");
            final int nextScheduleTimeOverrideGenerationColumn = CursorColumns.getColumnIndexOrThrow(statement, "next_schedule_time_override_generation");
            final int stopReasonColumn = CursorColumns.getColumnIndexOrThrow(statement, "stop_reason");
            final int traceTagColumn = CursorColumns.getColumnIndexOrThrow(statement, "trace_tag");
            final int backoffOnSystemInterruptionsColumn = CursorColumns.getColumnIndexOrThrow(statement, "backoff_on_system_interruptions");
            final int requiredNetworkTypeColumn = CursorColumns.getColumnIndexOrThrow(statement, "required_network_type");
            final int requiredNetworkRequestColumn = CursorColumns.getColumnIndexOrThrow(statement, "required_network_request");
            final int requiresChargingColumn = CursorColumns.getColumnIndexOrThrow(statement, "requires_charging");
            final int requiresDeviceIdleColumn = CursorColumns.getColumnIndexOrThrow(statement, "requires_device_idle");
            final int requiresBatteryNotLowColumn = CursorColumns.getColumnIndexOrThrow(statement, "requires_battery_not_low");
            final int requiresStorageNotLowColumn = CursorColumns.getColumnIndexOrThrow(statement, "requires_storage_not_low");
            final int triggerContentUpdateDelayColumn = CursorColumns.getColumnIndexOrThrow(statement, "trigger_content_update_delay");
            final int triggerMaxContentDelayColumn = CursorColumns.getColumnIndexOrThrow(statement, "trigger_max_content_delay");
            final int contentUriTriggersColumn = CursorColumns.getColumnIndexOrThrow(statement, "content_uri_triggers");
            WorkSpec result = null;
            // Only the first row is read; no match returns null.
            if (statement.step()) {
                final String workSpecId = statement.getText(idColumn);
                // state is stored as an integer and mapped back to WorkInfo.State by
                // UpdateCounter.intToState.
                final WorkInfo.State state = UpdateCounter.intToState((int) statement.getLong(stateColumn));
                final String workerClassName = statement.getText(workerClassNameColumn);
                final String inputMergerClassName = statement.getText(inputMergerClassNameColumn);
                final byte[] inputBlob = statement.getBlob(inputColumn);
                final Data empty = Data.EMPTY;
                // The input and output blobs are read without a null check and passed straight to
                // Data.fromByteArray.
                final Data inputData = Data.fromByteArray(inputBlob);
                // output uses the same blob-to-Data conversion as input.
                final Data outputData = Data.fromByteArray(statement.getBlob(outputColumn));
                final long initialDelay = statement.getLong(initialDelayColumn);
                final long intervalDuration = statement.getLong(intervalDurationColumn);
                final long flexDuration = statement.getLong(flexDurationColumn);
                // Counters are stored as 64-bit integers and narrowed to int; durations and times
                // stay long.
                final int runAttemptCount = (int) statement.getLong(runAttemptCountColumn);
                // backoff_policy and out_of_quota_policy are stored as integers and mapped back by
                // UpdateCounter.
                final BackoffPolicy backoffPolicy = UpdateCounter.intToBackoffPolicy((int) statement.getLong(backoffPolicyColumn));
                final long backoffDelayDuration = statement.getLong(backoffDelayDurationColumn);
                final long lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn);
                final long minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn);
                final long scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn);
                // Booleans are stored as integers; any nonzero value after the int cast is true.
                final boolean runInForeground = (((int) statement.getLong(runInForegroundColumn)) != 0);
                final OutOfQuotaPolicy outOfQuotaPolicy = UpdateCounter.intToOutOfQuotaPolicy((int) statement.getLong(outOfQuotaPolicyColumn));
                final int periodCount = (int) statement.getLong(periodCountColumn);
                final int generation = (int) statement.getLong(generationColumn);
                final long nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn);
                final int nextScheduleTimeOverrideGeneration = (int) statement.getLong(nextScheduleTimeOverrideGenerationColumn);
                final int stopReason = (int) statement.getLong(stopReasonColumn);
                // trace_tag is the only nullable text column here and stays null when the column
                // is NULL.
                String traceTag;
                if (!statement.isNull(traceTagColumn))
                    traceTag = statement.getText(traceTagColumn);
                else traceTag = null;
                final Integer backoffOnSystemInterruptionsValue;
                if (!statement.isNull(backoffOnSystemInterruptionsColumn))
                    backoffOnSystemInterruptionsValue = (int) statement.getLong(backoffOnSystemInterruptionsColumn);
                else backoffOnSystemInterruptionsValue = null;
                final Boolean backoffOnSystemInterruptions;
                if (backoffOnSystemInterruptionsValue != null) backoffOnSystemInterruptions = (((int) backoffOnSystemInterruptionsValue) != 0);
                else backoffOnSystemInterruptions = null;
                // The network type and the network request blob are converted separately and both
                // go into Constraints.
                final NetworkType requiredNetworkType = UpdateCounter.intToNetworkType((int) statement.getLong(requiredNetworkTypeColumn));
                // The request blob is read and converted by UpdateCounter.toNetworkRequest, which
                // decides what an empty or null blob becomes.
                final NetworkRequestCompat requiredNetworkRequest = UpdateCounter.toNetworkRequest(statement.getBlob(requiredNetworkRequestColumn));
                final boolean requiresCharging = (((int) statement.getLong(requiresChargingColumn)) != 0);
                final boolean requiresDeviceIdle = (((int) statement.getLong(requiresDeviceIdleColumn)) != 0);
                final boolean requiresBatteryNotLow = (((int) statement.getLong(requiresBatteryNotLowColumn)) != 0);
                final boolean requiresStorageNotLow = (((int) statement.getLong(requiresStorageNotLowColumn)) != 0);
                final long triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn);
                final long triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn);
                // The trigger blob is converted by UpdateCounter.byteArrayToSetOfTriggers into a
                // raw LinkedHashSet, which keeps the order in which it was stored.
                final LinkedHashSet contentUriTriggers = UpdateCounter.byteArrayToSetOfTriggers(statement.getBlob(contentUriTriggersColumn));
                // The nine constraint columns are gathered into one Constraints object first,
                // because WorkSpec takes them as a single argument.
                final Constraints constraints = new Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging,
                        requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay,
                        triggerMaxContentDelay, contentUriTriggers);
                // WorkSpec (WorkManager 2.10.0) takes 24 positional arguments. Keep this order in step with its
                // constructor, and with the column list above when a column is added.
                result = new WorkSpec(workSpecId, state, workerClassName, inputMergerClassName, inputData, outputData,
                        initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy,
                        backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt,
                        runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride,
                        nextScheduleTimeOverrideGeneration, stopReason, traceTag);
            }
            // Either the full WorkSpec or null.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * @return The state of the WorkSpec with the given identifier
     */
    private Object loadWorkState(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // Only the state column is selected, so it is read by position 0.
        final SqlStatement statement = connection.prepare("SELECT state FROM workspec WHERE id=?");
        try {
            statement.bindText(1, id);
            WorkInfo.State result = null;
            // When no row has the id, result stays null.
            if (statement.step()) {
                Integer stateValue;
                // A NULL state also leaves the result null, so callers get the same answer for a
                // missing row and for a row without a state.
                if (!statement.isNull(0))
                    stateValue = (int) statement.getLong(0);
                else stateValue = null;
                if (stateValue != null) {
                    result = UpdateCounter.intToState(stateValue);
                }
            }
            // A WorkInfo.State or null.
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Get the ids of all unfinished Work with the given name.
     */
    private Object getUnfinishedWorkIdsByName(final Object input) throws Exception {
        final String name = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // The subquery collects every workspec id listed under the name in workname; the outer
        // filter then drops rows whose state value is 2, 3 or 5 and keeps every other state.
        final SqlStatement statement = connection.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5)"
                + " AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
        try {
            // The key is a work name here, not a workspec id.
            statement.bindText(1, name);
            final List<String> ids = new ArrayList<>();
            for (; statement.step(); ) {
                // The single selected column is read by position.
                final String workSpecId = statement.getText(0);
                ids.add(workSpecId);
            }
            // Empty when no workspec under the name passes the state filter.
            return ids;
        } finally {
            statement.close();
        }
    }

    /**
     * Sets state to 5 and stop_reason by a CASE on the row's old state: a row in state 1 gets
     * stop_reason 1, a row in any other state gets -256. SQL evaluates every SET expression
     * against the values before the update, so the CASE sees the old state even though state is
     * assigned in the same statement; for example, state 1 becomes stop_reason 1 and state 5, and
     * state 0 becomes stop_reason -256 and state 5. Returns the changed-row count.
     */
    private Object setStateCancelled(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        final SqlStatement statement = connection.prepare("UPDATE workspec SET stop_reason ="
                + " CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?");
        try {
            statement.bindText(1, id);
            // One step runs the UPDATE; the count is read afterwards.
            statement.step();
            return UpdateCounter.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Sets run_attempt_count of the workspec to 0 and returns the changed-row count, which is zero
     * when no row has the id.
     */
    private Object resetRunAttemptCount(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        final SqlStatement statement = connection.prepare("UPDATE workspec SET run_attempt_count=0 WHERE id=?");
        try {
            statement.bindText(1, id);
            // The count must be read after this step so it covers the UPDATE.
            statement.step();
            return UpdateCounter.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Adds one to period_count in SQL, so the new value is computed from the stored one without
     * reading it first; for example 3 becomes 4. Returns Unit.INSTANCE rather than a count.
     */
    private Object incrementPeriodCount(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        final SqlStatement statement = connection.prepare("UPDATE workspec SET period_count=period_count+1 WHERE id=?");
        try {
            statement.bindText(1, id);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * @return A list of the outputs of the WorkSpecs the given one depends on
     */
    private Object getPrerequisiteOutputs(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // The subquery lists the prerequisite ids recorded in dependency for this workspec, and
        // the outer query returns the output blob of each one; a prerequisite with no workspec row
        // contributes nothing. The newline and spaces are plain SQL whitespace.
        final SqlStatement statement = connection.prepare("SELECT output FROM workspec WHERE id IN\n"
                + "             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)");
        try {
            // The key is the dependent workspec's id, not a prerequisite's.
            statement.bindText(1, id);
            final List<Data> outputs = new ArrayList<>();
            // The query sets no order, so the list order is not tied to any order in the
            // dependency table.
            for (; statement.step(); ) {
                final byte[] outputBlob = statement.getBlob(0);
                final Data empty = Data.EMPTY;
                // Each output blob is turned into a Data object by Data.fromByteArray, one list
                // entry per prerequisite row.
                outputs.add(Data.fromByteArray(outputBlob));
            }
            // Empty when the workspec has no prerequisites.
            return outputs;
        } finally {
            statement.close();
        }
    }

    /**
     * Adds one to run_attempt_count in SQL, e.g. 2 becomes 3, and returns the changed-row count,
     * which is zero when no row has the id.
     */
    private Object incrementRunAttemptCount(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        final SqlStatement statement = connection.prepare("UPDATE workspec SET run_attempt_count=run_attempt_count+1"
                + " WHERE id=?");
        try {
            statement.bindText(1, id);
            statement.step();
            // Read after the step so it counts this UPDATE.
            return UpdateCounter.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes the workspec row with the id and returns Unit.INSTANCE; only the workspec table is
     * touched by this statement.
     */
    private Object deleteWorkSpec(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        final SqlStatement statement = connection.prepare("DELETE FROM workspec WHERE id=?");
        try {
            statement.bindText(1, id);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the id and state of every workspec listed under the work name, with no state filter,
     * so finished work is included; the list is empty when the name has no entries.
     */
    private Object getWorkSpecIdsAndStates(final Object input) throws Exception {
        final String name = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        final SqlStatement statement = connection.prepare("SELECT id, state FROM workspec WHERE"
                + " id IN (SELECT work_spec_id FROM workname WHERE name=?)");
        try {
            // The key is a work name here.
            statement.bindText(1, name);
            final List<IdAndState> idsAndStates = new ArrayList<>();
            for (; statement.step(); ) {
                final String workSpecId = statement.getText(0);
                // Column 0 is the id and column 1 the integer state, in the order named in the
                // SELECT; the state is mapped by UpdateCounter.intToState.
                final WorkInfo.State state = UpdateCounter.intToState((int) statement.getLong(1));
                final IdAndState idAndState = new IdAndState(workSpecId, state);
                idAndState.id = workSpecId;
                idAndState.state = state;
                idsAndStates.add(idAndState);
            }
            // One IdAndState per matching workspec row, in the order the query returns them.
            return idsAndStates;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the workspec's tags; DISTINCT removes repeats, so a tag stored twice for the id
     * appears once, and the list is empty when there are none.
     */
    private Object getTagsForWorkSpec(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        final SqlStatement statement = connection.prepare("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        try {
            // The key is a workspec id.
            statement.bindText(1, id);
            final List<String> tags = new ArrayList<>();
            for (; statement.step(); ) {
                final String tag = statement.getText(0);
                tags.add(tag);
            }
            return tags;
        } finally {
            statement.close();
        }
    }

    /**
     * Delete any worktag with the given work spec id.
     */
    private Object deleteWorkTags(final Object input) throws Exception {
        final String id = this.key;
        final DatabaseConnection connection = (DatabaseConnection) input;
        // This is the default branch of execute, so it also runs for any code outside 0 to 23.
        final SqlStatement statement = connection.prepare("DELETE FROM worktag WHERE work_spec_id=?");
        try {
            statement.bindText(1, id);
            // One step removes every tag row for the id; no count is collected.
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Rethrows any throwable without wrapping it, bypassing checked-exception rules.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails; at the call site T is inferred as
        // RuntimeException, which lets a checked exception leave the method without being
        // declared. The method always throws, and its RuntimeException return type only exists so
        // the caller can write throw in front of the call.
        throw (T) thrown;
    }
}
