/*
 * Maps a query number and one string argument to one SQLite operation. execute switches on query,
 * casts its input to an androidx SQLiteConnection (or, for query 17, to a String), prepares one
 * SQL statement and binds args to its placeholders. It then reads rows into entity objects, reads
 * a scalar, or runs a DELETE and returns what ChangeCounter.changes reports for the connection.
 * The larger readers sit in private load and prune methods that execute calls; smaller ones are
 * written inline in the switch. Each reader resolves column positions by name once, then steps
 * through rows, turning SQL NULLs into Java null, enum text into constants through valueOf,
 * timestamps through ValueFactoryHelper.toInstant and JSON text through
 * ValueFactoryHelper.parseJsonList. Every prepared statement is closed in a finally block, and any
 * Throwable leaves execute unchanged through sneakyThrow.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.time.Instant;
import java.util.ArrayList;
import kotlin.text.StringsKt;
import kotlin.Unit;

// Runs one of the database statements, chosen by query, with args as its parameter.
public final class SqlQueryTask implements Mapper {
    /**
     * Selects the branch that execute runs. Each value from 0 to 28 has its own case, and any
     * other value, negative ones included, falls to the default branch, which deletes from
     * SystemIdInfo. The field is final, so one instance runs the same statement every time it is
     * executed.
     */
    public final int query;
    /**
     * The single string fed into the statement: an account id, a row id, a lease owner, a
     * preference key or a work spec id, depending on query. It is bound as text to the
     * placeholder, or to both placeholders in the prune query. For query 17 it is not bound at all
     * but used as the prefix string. It is not checked for null anywhere in this class.
     */
    public final String args;

    // the second argument is not used
    public SqlQueryTask(String args, Object ignored, int query) {
        // Assigns both final fields and nothing else. The instance carries no other state, and
        // execute prepares a fresh statement on each call, so one task can be executed more than
        // once.
        this.query = query;
        this.args = args;
    }

    /**
     * Has the same effect as the three-argument constructor, with query first and no extra
     * argument.
     */
    public SqlQueryTask(int query, String args) {
        this.query = query;
        this.args = args;
    }

    /**
     * Loads all pending_operation rows for the account id in args as a list of PendingOperation,
     * oldest startedAt first. An account with no rows gives an empty list, not null. One malformed
     * row, such as unknown enum text or a required timestamp that does not convert to an Instant,
     * throws and discards the rows collected so far. execute calls this for query 12.
     */
    private final Object loadPendingOperations(Object conn) throws Exception {
        String accountId = this.args;
        // The cast is unchecked: execute passes its input straight through, so a caller that
        // supplies anything other than a SQLiteConnection gets a ClassCastException here, which
        // execute rethrows unchanged.
        SQLiteConnection db = (SQLiteConnection) conn;
        // SELECT * makes column positions follow the table definition. That is why each column is
        // found by name below instead of by a fixed index, so a change in column order does not
        // shift which value lands in which field.
        SQLiteStatement stmt = db.prepare("SELECT * FROM pending_operation WHERE accountId = ? ORDER BY startedAt");
        try{
            stmt.bindText(1, accountId);
            // All indexes are resolved once, after prepare and before the first step, and then
            // reused for every row. A name that the result does not contain fails at this point,
            // before any row is read.
            int id_ = CommonSystemDatabaseHelper.columnIndex(stmt, "id");
            int accountId_ = CommonSystemDatabaseHelper.columnIndex(stmt, "accountId");
            int type = CommonSystemDatabaseHelper.columnIndex(stmt, "type");
            int objectKey = CommonSystemDatabaseHelper.columnIndex(stmt, "objectKey");
            int policy = CommonSystemDatabaseHelper.columnIndex(stmt, "policy");
            int operationType = CommonSystemDatabaseHelper.columnIndex(stmt, "operationType");
            int sourceHash = CommonSystemDatabaseHelper.columnIndex(stmt, "sourceHash");
            int targetHash = CommonSystemDatabaseHelper.columnIndex(stmt, "targetHash");
            int expectedRemoteEtag = CommonSystemDatabaseHelper.columnIndex(stmt, "expectedRemoteEtag");
            int targetRemoteHref = CommonSystemDatabaseHelper.columnIndex(stmt, "targetRemoteHref");
            int originalProviderId = CommonSystemDatabaseHelper.columnIndex(stmt, "originalProviderId");
            int intendedProviderId = CommonSystemDatabaseHelper.columnIndex(stmt, "intendedProviderId");
            int providerRowId = CommonSystemDatabaseHelper.columnIndex(stmt, "providerRowId");
            int stage = CommonSystemDatabaseHelper.columnIndex(stmt, "stage");
            int startedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "startedAt");
            int updatedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedAt");
            int remoteUid = CommonSystemDatabaseHelper.columnIndex(stmt, "remoteUid");
            int componentShape = CommonSystemDatabaseHelper.columnIndex(stmt, "componentShape");
            // The list is raw-typed, but every element added is a PendingOperation. Elements keep
            // the order SQLite returns rows in, which the ORDER BY sets to ascending startedAt.
            ArrayList list = new ArrayList<PendingOperation>();
            // step returns true while a row is available and false once the results run out. The
            // body therefore runs once per matching row and not at all for an account with no
            // pending operations, which leaves the list empty.
            while (stmt.step()) {
                String itemId = stmt.getText(id_);
                String itemAccountId = stmt.getText(accountId_);
                String typeText = stmt.getText(type);
                // type is decoded by ValueFactoryHelper.toKind rather than ChangeType.valueOf, so
                // the accepted spellings of the stored text are whatever that helper maps to a
                // ChangeType.
                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                String itemObjectKey = stmt.getText(objectKey);
                String policyText = stmt.getText(policy);
                // Enum.valueOf needs the exact, case-sensitive constant name. Any other stored
                // text throws IllegalArgumentException, which ends the whole load rather than
                // skipping the row.
                ConflictPolicy itemPolicy = ConflictPolicy.valueOf(policyText);

                String operationTypeText = stmt.getText(operationType);
                OperationType itemOperationType = OperationType.valueOf(operationTypeText);
                // sourceHash is read with getText and no NULL branch, like id, accountId and
                // objectKey; the code treats these columns as always present.
                String itemSourceHash = stmt.getText(sourceHash);
                String targetHashValue;
                // The nullable columns follow one pattern: isNull is asked first and the value is
                // read only when present, so a SQL NULL reaches the entity as Java null instead of
                // going through getText or getLong. targetHash, expectedRemoteEtag,
                // originalProviderId, intendedProviderId, providerRowId, remoteUid and
                // componentShape all use it.
                boolean targetHashIsNull = stmt.isNull(targetHash);
                if (targetHashIsNull) {
                    targetHashValue = null;
                } else {
                    targetHashValue = stmt.getText(targetHash);
                }
                String itemTargetHash = targetHashValue;
                String expectedRemoteEtagValue;
                boolean expectedRemoteEtagIsNull = stmt.isNull(expectedRemoteEtag);
                if (expectedRemoteEtagIsNull) {
                    expectedRemoteEtagValue = null;
                } else {
                    expectedRemoteEtagValue = stmt.getText(expectedRemoteEtag);
                }
                String itemExpectedRemoteEtag = expectedRemoteEtagValue;
                // targetRemoteHref has no NULL branch, unlike the optional hashes and etag around
                // it; it is read as a plain text value.
                String itemTargetRemoteHref = stmt.getText(targetRemoteHref);
                String originalProviderIdValue;
                boolean originalProviderIdIsNull = stmt.isNull(originalProviderId);
                if (originalProviderIdIsNull) {
                    originalProviderIdValue = null;
                } else {
                    originalProviderIdValue = stmt.getText(originalProviderId);
                }
                String itemOriginalProviderId = originalProviderIdValue;
                String intendedProviderIdValue;
                boolean intendedProviderIdIsNull = stmt.isNull(intendedProviderId);
                if (intendedProviderIdIsNull) {
                    intendedProviderIdValue = null;
                } else {
                    intendedProviderIdValue = stmt.getText(intendedProviderId);
                }
                String itemIntendedProviderId = intendedProviderIdValue;
                // providerRowId is held in a boxed Long so that NULL can be carried. In the else
                // branch the primitive long from getLong is autoboxed.
                Long providerRowIdValue;
                boolean providerRowIdIsNull = stmt.isNull(providerRowId);
                if (providerRowIdIsNull) {
                    providerRowIdValue = null;
                } else {
                    providerRowIdValue = stmt.getLong(providerRowId);
                }
                Long itemProviderRowId = providerRowIdValue;
                String stageText = stmt.getText(stage);
                // stage is stored as an OperationStage constant name; valueOf rejects any other
                // text with IllegalArgumentException.
                OperationStage itemStage = OperationStage.valueOf(stageText);
                Long startedAtValue;
                boolean startedAtIsNull = stmt.isNull(startedAt);
                if (startedAtIsNull) {
                    startedAtValue = null;
                } else {
                    startedAtValue = stmt.getLong(startedAt);
                }
                // startedAt is required. The raw value, or null for a NULL column, goes to
                // toInstant, and a null Instant result throws IllegalStateException. The exception
                // leaves the loop, the finally still closes the statement, and execute rethrows it
                // as is.
                Instant startedAtInstant = ValueFactoryHelper.toInstant(startedAtValue);
                if (startedAtInstant == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                }
                Instant itemStartedAt = startedAtInstant;
                Long updatedAtValue;
                boolean updatedAtIsNull = stmt.isNull(updatedAt);
                if (updatedAtIsNull) {
                    updatedAtValue = null;
                } else {
                    updatedAtValue = stmt.getLong(updatedAt);
                }
                // updatedAt gets the same required-timestamp handling as startedAt, so a row
                // missing either one cannot become a PendingOperation.
                Instant updatedAtInstant = ValueFactoryHelper.toInstant(updatedAtValue);
                if (updatedAtInstant == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                }
                Instant itemUpdatedAt = updatedAtInstant;
                String remoteUidValue;
                boolean remoteUidIsNull = stmt.isNull(remoteUid);
                if (remoteUidIsNull) {
                    remoteUidValue = null;
                } else {
                    remoteUidValue = stmt.getText(remoteUid);
                }
                String itemRemoteUid = remoteUidValue;
                String componentShapeValue;
                boolean componentShapeIsNull = stmt.isNull(componentShape);
                if (componentShapeIsNull) {
                    componentShapeValue = null;
                } else {
                    componentShapeValue = stmt.getText(componentShape);
                }
                // Arguments go in the order of the PendingOperation constructor, 18 in all.
                // componentShapeValue is passed directly because it needs no conversion beyond the
                // NULL check.
                PendingOperation item = new PendingOperation(itemId, itemAccountId, itemType, itemObjectKey, itemPolicy, itemOperationType, itemSourceHash, itemTargetHash, itemExpectedRemoteEtag, itemTargetRemoteHref, itemOriginalProviderId, itemIntendedProviderId, itemProviderRowId, itemStage, itemStartedAt, itemUpdatedAt, itemRemoteUid, componentShapeValue);
                list.add(item);
            }
            // The return type is Object to fit execute's signature; the caller receives the
            // ArrayList.
            return list;
        } finally{
            // Closing in finally releases the statement on a normal return and on any exception
            // from step, valueOf or the helper conversions.
            stmt.close();
        }
    }

    /**
     * Looks up the pending_operation whose id equals args and returns it as a PendingOperation, or
     * null when no row matches. Each column is decoded exactly as in loadPendingOperations; only
     * the WHERE clause and the single step differ. execute calls this for query 13.
     */
    private final Object loadPendingOperation(Object conn) throws Exception {
        String id = this.args;
        SQLiteConnection db = (SQLiteConnection) conn;
        SQLiteStatement stmt = db.prepare("SELECT * FROM pending_operation WHERE id = ?");
        try{
            stmt.bindText(1, id);
            int id_ = CommonSystemDatabaseHelper.columnIndex(stmt, "id");
            int accountId = CommonSystemDatabaseHelper.columnIndex(stmt, "accountId");
            int type = CommonSystemDatabaseHelper.columnIndex(stmt, "type");
            int objectKey = CommonSystemDatabaseHelper.columnIndex(stmt, "objectKey");
            int policy = CommonSystemDatabaseHelper.columnIndex(stmt, "policy");
            int operationType = CommonSystemDatabaseHelper.columnIndex(stmt, "operationType");
            int sourceHash = CommonSystemDatabaseHelper.columnIndex(stmt, "sourceHash");
            int targetHash = CommonSystemDatabaseHelper.columnIndex(stmt, "targetHash");
            int expectedRemoteEtag = CommonSystemDatabaseHelper.columnIndex(stmt, "expectedRemoteEtag");
            int targetRemoteHref = CommonSystemDatabaseHelper.columnIndex(stmt, "targetRemoteHref");
            int originalProviderId = CommonSystemDatabaseHelper.columnIndex(stmt, "originalProviderId");
            int intendedProviderId = CommonSystemDatabaseHelper.columnIndex(stmt, "intendedProviderId");
            int providerRowId = CommonSystemDatabaseHelper.columnIndex(stmt, "providerRowId");
            int stage = CommonSystemDatabaseHelper.columnIndex(stmt, "stage");
            int startedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "startedAt");
            int updatedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedAt");
            int remoteUid = CommonSystemDatabaseHelper.columnIndex(stmt, "remoteUid");
            int componentShape = CommonSystemDatabaseHelper.columnIndex(stmt, "componentShape");
            Object result;
            // Only one step is taken. If no row matches, result becomes null; if several rows
            // shared the id, only the first would be read.
            if (stmt.step()) {
                String itemId = stmt.getText(id_);
                String itemAccountId = stmt.getText(accountId);
                String typeText = stmt.getText(type);
                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                String itemObjectKey = stmt.getText(objectKey);
                String policyText = stmt.getText(policy);
                ConflictPolicy itemPolicy = ConflictPolicy.valueOf(policyText);
                String operationTypeText = stmt.getText(operationType);
                OperationType itemOperationType = OperationType.valueOf(operationTypeText);
                String itemSourceHash = stmt.getText(sourceHash);
                String targetHashValue;
                boolean targetHashIsNull = stmt.isNull(targetHash);
                if (targetHashIsNull) {
                    targetHashValue = null;
                } else {
                    targetHashValue = stmt.getText(targetHash);
                }
                String itemTargetHash = targetHashValue;
                String expectedRemoteEtagValue;
                boolean expectedRemoteEtagIsNull = stmt.isNull(expectedRemoteEtag);
                if (expectedRemoteEtagIsNull) {
                    expectedRemoteEtagValue = null;
                } else {
                    expectedRemoteEtagValue = stmt.getText(expectedRemoteEtag);
                }
                String itemExpectedRemoteEtag = expectedRemoteEtagValue;
                String itemTargetRemoteHref = stmt.getText(targetRemoteHref);
                String originalProviderIdValue;
                boolean originalProviderIdIsNull = stmt.isNull(originalProviderId);
                if (originalProviderIdIsNull) {
                    originalProviderIdValue = null;
                } else {
                    originalProviderIdValue = stmt.getText(originalProviderId);
                }
                String itemOriginalProviderId = originalProviderIdValue;
                String intendedProviderIdValue;
                boolean intendedProviderIdIsNull = stmt.isNull(intendedProviderId);
                if (intendedProviderIdIsNull) {
                    intendedProviderIdValue = null;
                } else {
                    intendedProviderIdValue = stmt.getText(intendedProviderId);
                }
                String itemIntendedProviderId = intendedProviderIdValue;
                Long providerRowIdValue;
                boolean providerRowIdIsNull = stmt.isNull(providerRowId);
                if (providerRowIdIsNull) {
                    providerRowIdValue = null;
                } else {
                    providerRowIdValue = stmt.getLong(providerRowId);
                }
                Long itemProviderRowId = providerRowIdValue;
                String stageText = stmt.getText(stage);
                OperationStage itemStage = OperationStage.valueOf(stageText);
                Long startedAtValue;
                boolean startedAtIsNull = stmt.isNull(startedAt);
                if (startedAtIsNull) {
                    startedAtValue = null;
                } else {
                    startedAtValue = stmt.getLong(startedAt);
                }
                // As in the list reader, a startedAt that yields a null Instant throws instead of
                // producing a PendingOperation with a missing start time.
                Instant startedAtInstant = ValueFactoryHelper.toInstant(startedAtValue);
                if (startedAtInstant == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                }
                Instant itemStartedAt = startedAtInstant;
                Long updatedAtValue;
                boolean updatedAtIsNull = stmt.isNull(updatedAt);
                if (updatedAtIsNull) {
                    updatedAtValue = null;
                } else {
                    updatedAtValue = stmt.getLong(updatedAt);
                }
                Instant updatedAtInstant = ValueFactoryHelper.toInstant(updatedAtValue);
                if (updatedAtInstant == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                }
                Instant itemUpdatedAt = updatedAtInstant;
                String remoteUidValue;
                boolean remoteUidIsNull = stmt.isNull(remoteUid);
                if (remoteUidIsNull) {
                    remoteUidValue = null;
                } else {
                    remoteUidValue = stmt.getText(remoteUid);
                }
                String itemRemoteUid = remoteUidValue;
                String componentShapeValue;
                boolean componentShapeIsNull = stmt.isNull(componentShape);
                if (componentShapeIsNull) {
                    componentShapeValue = null;
                } else {
                    componentShapeValue = stmt.getText(componentShape);
                }
                PendingOperation item = new PendingOperation(itemId, itemAccountId, itemType, itemObjectKey, itemPolicy, itemOperationType, itemSourceHash, itemTargetHash, itemExpectedRemoteEtag, itemTargetRemoteHref, itemOriginalProviderId, itemIntendedProviderId, itemProviderRowId, itemStage, itemStartedAt, itemUpdatedAt, itemRemoteUid, componentShapeValue);
                result = item;
            } else{
                result = null;
            }
            // The return inside try still runs the finally, so the statement is closed before the
            // entity or null reaches execute.
            return result;
        } finally{
            stmt.close();
        }
    }

    /**
     * Reads the sync_object whose id equals args into a SyncObjectEntity, or returns null when
     * none matches. execute calls this for query 21.
     */
    private final Object loadSyncObject(Object conn) throws Exception {
        String objectId = this.args;
        SQLiteConnection db = (SQLiteConnection) conn;
        SQLiteStatement stmt = db.prepare("SELECT * FROM sync_object WHERE id = ?");
        try{
            stmt.bindText(1, objectId);
            int id = CommonSystemDatabaseHelper.columnIndex(stmt, "id");
            int accountId = CommonSystemDatabaseHelper.columnIndex(stmt, "accountId");
            int type = CommonSystemDatabaseHelper.columnIndex(stmt, "type");
            int objectKey = CommonSystemDatabaseHelper.columnIndex(stmt, "objectKey");
            int policy = CommonSystemDatabaseHelper.columnIndex(stmt, "policy");
            // collectionUrl, remoteHref, remoteUid and providerId are read without a NULL branch.
            // remoteEtag, providerRowId, the two baseline hashes, lastSuccessfulSync and
            // componentShape are read as nullable.
            int collectionUrl = CommonSystemDatabaseHelper.columnIndex(stmt, "collectionUrl");
            int remoteHref = CommonSystemDatabaseHelper.columnIndex(stmt, "remoteHref");
            int remoteUid = CommonSystemDatabaseHelper.columnIndex(stmt, "remoteUid");
            int remoteEtag = CommonSystemDatabaseHelper.columnIndex(stmt, "remoteEtag");
            int providerId = CommonSystemDatabaseHelper.columnIndex(stmt, "providerId");
            int providerRowId = CommonSystemDatabaseHelper.columnIndex(stmt, "providerRowId");
            int baselineRemoteHash = CommonSystemDatabaseHelper.columnIndex(stmt, "baselineRemoteHash");
            int baselineLocalHash = CommonSystemDatabaseHelper.columnIndex(stmt, "baselineLocalHash");
            int tombstoned = CommonSystemDatabaseHelper.columnIndex(stmt, "tombstoned");
            int lastSuccessfulSync = CommonSystemDatabaseHelper.columnIndex(stmt, "lastSuccessfulSync");
            int componentShape = CommonSystemDatabaseHelper.columnIndex(stmt, "componentShape");
            Object result;
            if (stmt.step()) {
                String itemId = stmt.getText(id);
                String itemAccountId = stmt.getText(accountId);
                String typeText = stmt.getText(type);
                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                String itemObjectKey = stmt.getText(objectKey);
                String policyText = stmt.getText(policy);
                ConflictPolicy itemPolicy = ConflictPolicy.valueOf(policyText);
                String itemCollectionUrl = stmt.getText(collectionUrl);
                String itemRemoteHref = stmt.getText(remoteHref);
                String itemRemoteUid = stmt.getText(remoteUid);
                String remoteEtagValue;
                boolean remoteEtagIsNull = stmt.isNull(remoteEtag);
                if (remoteEtagIsNull) {
                    remoteEtagValue = null;
                } else {
                    remoteEtagValue = stmt.getText(remoteEtag);
                }
                String itemRemoteEtag = remoteEtagValue;
                String itemProviderId = stmt.getText(providerId);
                Long providerRowIdValue;
                boolean providerRowIdIsNull = stmt.isNull(providerRowId);
                if (providerRowIdIsNull) {
                    providerRowIdValue = null;
                } else {
                    providerRowIdValue = stmt.getLong(providerRowId);
                }
                Long itemProviderRowId = providerRowIdValue;
                String baselineRemoteHashValue;
                boolean baselineRemoteHashIsNull = stmt.isNull(baselineRemoteHash);
                if (baselineRemoteHashIsNull) {
                    baselineRemoteHashValue = null;
                } else {
                    baselineRemoteHashValue = stmt.getText(baselineRemoteHash);
                }
                String itemBaselineRemoteHash = baselineRemoteHashValue;
                String baselineLocalHashValue;
                boolean baselineLocalHashIsNull = stmt.isNull(baselineLocalHash);
                if (baselineLocalHashIsNull) {
                    baselineLocalHashValue = null;
                } else {
                    baselineLocalHashValue = stmt.getText(baselineLocalHash);
                }
                String itemBaselineLocalHash = baselineLocalHashValue;
                // tombstoned is stored as an integer and becomes true for any nonzero value: 1
                // gives true, 0 gives false.
                boolean itemTombstoned = (int) stmt.getLong(tombstoned) != 0;
                Long lastSuccessfulSyncValue;
                boolean lastSuccessfulSyncIsNull = stmt.isNull(lastSuccessfulSync);
                if (lastSuccessfulSyncIsNull) {
                    lastSuccessfulSyncValue = null;
                } else {
                    lastSuccessfulSyncValue = stmt.getLong(lastSuccessfulSync);
                }
                // lastSuccessfulSync is optional. Whatever toInstant returns, null included, is
                // kept, with no IllegalStateException, unlike the required timestamps elsewhere in
                // this class.
                Instant itemLastSuccessfulSync = ValueFactoryHelper.toInstant(lastSuccessfulSyncValue);
                String componentShapeValue;
                boolean componentShapeIsNull = stmt.isNull(componentShape);
                if (componentShapeIsNull) {
                    componentShapeValue = null;
                } else {
                    componentShapeValue = stmt.getText(componentShape);
                }
                // Sixteen arguments in the order of the SyncObjectEntity constructor, the last
                // being the nullable componentShape text.
                SyncObjectEntity item = new SyncObjectEntity(itemId, itemAccountId, itemType, itemObjectKey, itemPolicy, itemCollectionUrl, itemRemoteHref, itemRemoteUid, itemRemoteEtag, itemProviderId, itemProviderRowId, itemBaselineRemoteHash, itemBaselineLocalHash, itemTombstoned, itemLastSuccessfulSync, componentShapeValue);
                result = item;
            } else{
                result = null;
            }
            return result;
        } finally{
            stmt.close();
        }
    }

    /**
     * Lists all sync_object rows of the account in args, decoding each one as loadSyncObject does.
     * Tombstoned rows are included here, unlike in the count of query 19. An account with no rows
     * gives an empty list. execute calls this for query 23.
     */
    private final Object loadSyncObjects(Object conn) throws Exception {
        String accountId = this.args;
        SQLiteConnection db = (SQLiteConnection) conn;
        // Rows are sorted by the stored type text and then by objectKey, so the order follows
        // SQLite's comparison of those column values, not the order of ChangeType constants.
        SQLiteStatement stmt = db.prepare("SELECT * FROM sync_object WHERE accountId = ? ORDER BY type, objectKey");
        try{
            stmt.bindText(1, accountId);
            int id = CommonSystemDatabaseHelper.columnIndex(stmt, "id");
            int accountId_ = CommonSystemDatabaseHelper.columnIndex(stmt, "accountId");
            int type = CommonSystemDatabaseHelper.columnIndex(stmt, "type");
            int objectKey = CommonSystemDatabaseHelper.columnIndex(stmt, "objectKey");
            int policy = CommonSystemDatabaseHelper.columnIndex(stmt, "policy");
            int collectionUrl = CommonSystemDatabaseHelper.columnIndex(stmt, "collectionUrl");
            int remoteHref = CommonSystemDatabaseHelper.columnIndex(stmt, "remoteHref");
            int remoteUid = CommonSystemDatabaseHelper.columnIndex(stmt, "remoteUid");
            int remoteEtag = CommonSystemDatabaseHelper.columnIndex(stmt, "remoteEtag");
            int providerId = CommonSystemDatabaseHelper.columnIndex(stmt, "providerId");
            int providerRowId = CommonSystemDatabaseHelper.columnIndex(stmt, "providerRowId");
            int baselineRemoteHash = CommonSystemDatabaseHelper.columnIndex(stmt, "baselineRemoteHash");
            int baselineLocalHash = CommonSystemDatabaseHelper.columnIndex(stmt, "baselineLocalHash");
            int tombstoned = CommonSystemDatabaseHelper.columnIndex(stmt, "tombstoned");
            int lastSuccessfulSync = CommonSystemDatabaseHelper.columnIndex(stmt, "lastSuccessfulSync");
            int componentShape = CommonSystemDatabaseHelper.columnIndex(stmt, "componentShape");
            // Each step builds a new SyncObjectEntity, and the list holds them in query order.
            ArrayList list = new ArrayList<SyncObjectEntity>();
            while (stmt.step()) {
                String itemId = stmt.getText(id);
                String itemAccountId = stmt.getText(accountId_);
                String typeText = stmt.getText(type);
                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                String itemObjectKey = stmt.getText(objectKey);
                String policyText = stmt.getText(policy);
                ConflictPolicy itemPolicy = ConflictPolicy.valueOf(policyText);
                String itemCollectionUrl = stmt.getText(collectionUrl);
                String itemRemoteHref = stmt.getText(remoteHref);
                String itemRemoteUid = stmt.getText(remoteUid);
                String remoteEtagValue;
                boolean remoteEtagIsNull = stmt.isNull(remoteEtag);
                if (remoteEtagIsNull) {
                    remoteEtagValue = null;
                } else {
                    remoteEtagValue = stmt.getText(remoteEtag);
                }
                String itemRemoteEtag = remoteEtagValue;
                String itemProviderId = stmt.getText(providerId);
                Long providerRowIdValue;
                boolean providerRowIdIsNull = stmt.isNull(providerRowId);
                if (providerRowIdIsNull) {
                    providerRowIdValue = null;
                } else {
                    providerRowIdValue = stmt.getLong(providerRowId);
                }
                Long itemProviderRowId = providerRowIdValue;
                String baselineRemoteHashValue;
                boolean baselineRemoteHashIsNull = stmt.isNull(baselineRemoteHash);
                if (baselineRemoteHashIsNull) {
                    baselineRemoteHashValue = null;
                } else {
                    baselineRemoteHashValue = stmt.getText(baselineRemoteHash);
                }
                String itemBaselineRemoteHash = baselineRemoteHashValue;
                String baselineLocalHashValue;
                boolean baselineLocalHashIsNull = stmt.isNull(baselineLocalHash);
                if (baselineLocalHashIsNull) {
                    baselineLocalHashValue = null;
                } else {
                    baselineLocalHashValue = stmt.getText(baselineLocalHash);
                }
                String itemBaselineLocalHash = baselineLocalHashValue;
                // A nonzero integer counts as tombstoned, matching the single-row reader, so both
                // readers report the same flag for the same row.
                boolean itemTombstoned = (int) stmt.getLong(tombstoned) != 0;
                Long lastSuccessfulSyncValue;
                boolean lastSuccessfulSyncIsNull = stmt.isNull(lastSuccessfulSync);
                if (lastSuccessfulSyncIsNull) {
                    lastSuccessfulSyncValue = null;
                } else {
                    lastSuccessfulSyncValue = stmt.getLong(lastSuccessfulSync);
                }
                Instant itemLastSuccessfulSync = ValueFactoryHelper.toInstant(lastSuccessfulSyncValue);
                String componentShapeValue;
                boolean componentShapeIsNull = stmt.isNull(componentShape);
                if (componentShapeIsNull) {
                    componentShapeValue = null;
                } else {
                    componentShapeValue = stmt.getText(componentShape);
                }
                SyncObjectEntity item = new SyncObjectEntity(itemId, itemAccountId, itemType, itemObjectKey, itemPolicy, itemCollectionUrl, itemRemoteHref, itemRemoteUid, itemRemoteEtag, itemProviderId, itemProviderRowId, itemBaselineRemoteHash, itemBaselineLocalHash, itemTombstoned, itemLastSuccessfulSync, componentShapeValue);
                list.add(item);
            }
            // An empty list, never null, is returned when the account has no sync objects.
            return list;
        } finally{
            stmt.close();
        }
    }

    /**
     * Returns the sync_run with status SUCCEEDED for the account in args that has the latest
     * finishedAt, or null if the account has no succeeded run. execute calls this for query 24.
     */
    private final Object loadLastSuccessfulSyncRun(Object conn) throws Exception {
        String accountId = this.args;
        SQLiteConnection db = (SQLiteConnection) conn;
        // SQLite sorts NULL below all other values, so under DESC a succeeded run with a NULL
        // finishedAt comes last and is picked only when it is the only succeeded run. Example:
        // runs finished at 100 and 200 plus one with NULL give the run finished at 200.
        SQLiteStatement stmt = db.prepare("SELECT * FROM sync_run WHERE accountId = ? AND status = 'SUCCEEDED' ORDER BY finishedAt DESC LIMIT 1");
        try{
            stmt.bindText(1, accountId);
            int id = CommonSystemDatabaseHelper.columnIndex(stmt, "id");
            int accountId_ = CommonSystemDatabaseHelper.columnIndex(stmt, "accountId");
            // Column names go to columnIndex only, never into SQL text, so the name trigger needs
            // no quoting here.
            int trigger = CommonSystemDatabaseHelper.columnIndex(stmt, "trigger");
            int status = CommonSystemDatabaseHelper.columnIndex(stmt, "status");
            int phase = CommonSystemDatabaseHelper.columnIndex(stmt, "phase");
            int startedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "startedAt");
            int finishedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "finishedAt");
            int processed = CommonSystemDatabaseHelper.columnIndex(stmt, "processed");
            int total = CommonSystemDatabaseHelper.columnIndex(stmt, "total");
            int createdLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "createdLocal");
            int updatedLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedLocal");
            int deletedLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "deletedLocal");
            int createdRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "createdRemote");
            int updatedRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedRemote");
            int deletedRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "deletedRemote");
            int conflicts = CommonSystemDatabaseHelper.columnIndex(stmt, "conflicts");
            int skipped = CommonSystemDatabaseHelper.columnIndex(stmt, "skipped");
            int errorCategoryHashes = CommonSystemDatabaseHelper.columnIndex(stmt, "errorCategoryHashes");
            int unchanged = CommonSystemDatabaseHelper.columnIndex(stmt, "unchanged");
            int failed = CommonSystemDatabaseHelper.columnIndex(stmt, "failed");
            Object result;
            // LIMIT 1 caps the result at one row, so one step is enough, and a false step means
            // the account has no succeeded run.
            if (stmt.step()) {
                String itemId = stmt.getText(id);
                String itemAccountId = stmt.getText(accountId_);
                String triggerText = stmt.getText(trigger);
                SyncTrigger itemTrigger = SyncTrigger.valueOf(triggerText);
                String statusText = stmt.getText(status);
                // Although the WHERE clause pins status to SUCCEEDED, the text is still decoded
                // with SyncRunStatus.valueOf like every other enum column.
                SyncRunStatus itemStatus = SyncRunStatus.valueOf(statusText);
                String phaseText = stmt.getText(phase);
                SyncPhase itemPhase = SyncPhase.valueOf(phaseText);
                Long startedAtValue;
                boolean startedAtIsNull = stmt.isNull(startedAt);
                if (startedAtIsNull) {
                    startedAtValue = null;
                } else {
                    startedAtValue = stmt.getLong(startedAt);
                }
                Instant startedAtInstant = ValueFactoryHelper.toInstant(startedAtValue);
                if (startedAtInstant == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                }
                Instant itemStartedAt = startedAtInstant;
                Long finishedAtValue;
                boolean finishedAtIsNull = stmt.isNull(finishedAt);
                if (finishedAtIsNull) {
                    finishedAtValue = null;
                } else {
                    finishedAtValue = stmt.getLong(finishedAt);
                }
                // finishedAt may be NULL. Whatever toInstant returns for it is stored, null
                // included, with no exception, unlike the required startedAt above.
                Instant itemFinishedAt = ValueFactoryHelper.toInstant(finishedAtValue);
                // The counters are read as long and cast to int, which keeps only the low 32 bits
                // of each stored value.
                int itemProcessed = (int) stmt.getLong(processed);
                int itemTotal = (int) stmt.getLong(total);
                int itemCreatedLocal = (int) stmt.getLong(createdLocal);
                int itemUpdatedLocal = (int) stmt.getLong(updatedLocal);
                int itemDeletedLocal = (int) stmt.getLong(deletedLocal);
                int itemCreatedRemote = (int) stmt.getLong(createdRemote);
                int itemUpdatedRemote = (int) stmt.getLong(updatedRemote);
                int itemDeletedRemote = (int) stmt.getLong(deletedRemote);
                int itemConflicts = (int) stmt.getLong(conflicts);
                int itemSkipped = (int) stmt.getLong(skipped);
                String errorCategoryHashesValue;
                boolean errorCategoryHashesIsNull = stmt.isNull(errorCategoryHashes);
                if (errorCategoryHashesIsNull) {
                    errorCategoryHashesValue = null;
                } else {
                    errorCategoryHashesValue = stmt.getText(errorCategoryHashes);
                }
                // errorCategoryHashes holds JSON text, or NULL, and
                // ValueFactoryHelper.parseJsonList turns it into a list. A null result from the
                // helper is rejected with IllegalStateException, so a decoded SyncRun carries a
                // list object for this field.
                ArrayList itemErrorCategoryHashes = ValueFactoryHelper.parseJsonList(errorCategoryHashesValue);
                if (itemErrorCategoryHashes == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                }
                // unchanged and failed are read inline as the last two arguments and, like the
                // other counters, are narrowed from long to int. The constructor takes 20
                // arguments in this order.
                SyncRun item = new SyncRun(itemId, itemAccountId, itemTrigger, itemStatus, itemPhase, itemStartedAt, itemFinishedAt, itemProcessed, itemTotal, itemCreatedLocal, itemUpdatedLocal, itemDeletedLocal, itemCreatedRemote, itemUpdatedRemote, itemDeletedRemote, itemConflicts, itemSkipped, itemErrorCategoryHashes, (int) stmt.getLong(unchanged), (int) stmt.getLong(failed));
                result = item;
            } else{
                result = null;
            }
            return result;
        } finally{
            stmt.close();
        }
    }

    /**
     * Returns the account's sync_run with the greatest startedAt, whatever its status, or null
     * when the account has no runs. Each column is decoded exactly as in
     * loadLastSuccessfulSyncRun. execute calls this for query 25.
     */
    private final Object loadLatestSyncRun(Object conn) throws Exception {
        String accountId = this.args;
        SQLiteConnection db = (SQLiteConnection) conn;
        // Ordering on startedAt rather than finishedAt lets a run that has not finished count as
        // the latest. Example: a run started at 300 with no finish is chosen over one started at
        // 200 and finished at 400.
        SQLiteStatement stmt = db.prepare("SELECT * FROM sync_run WHERE accountId = ? ORDER BY startedAt DESC LIMIT 1");
        try{
            stmt.bindText(1, accountId);
            int id = CommonSystemDatabaseHelper.columnIndex(stmt, "id");
            int accountId_ = CommonSystemDatabaseHelper.columnIndex(stmt, "accountId");
            int trigger = CommonSystemDatabaseHelper.columnIndex(stmt, "trigger");
            int status = CommonSystemDatabaseHelper.columnIndex(stmt, "status");
            int phase = CommonSystemDatabaseHelper.columnIndex(stmt, "phase");
            int startedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "startedAt");
            int finishedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "finishedAt");
            int processed = CommonSystemDatabaseHelper.columnIndex(stmt, "processed");
            int total = CommonSystemDatabaseHelper.columnIndex(stmt, "total");
            int createdLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "createdLocal");
            int updatedLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedLocal");
            int deletedLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "deletedLocal");
            int createdRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "createdRemote");
            int updatedRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedRemote");
            int deletedRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "deletedRemote");
            int conflicts = CommonSystemDatabaseHelper.columnIndex(stmt, "conflicts");
            int skipped = CommonSystemDatabaseHelper.columnIndex(stmt, "skipped");
            int errorCategoryHashes = CommonSystemDatabaseHelper.columnIndex(stmt, "errorCategoryHashes");
            int unchanged = CommonSystemDatabaseHelper.columnIndex(stmt, "unchanged");
            int failed = CommonSystemDatabaseHelper.columnIndex(stmt, "failed");
            Object result;
            // With LIMIT 1, null here means the account has no sync_run rows of any status.
            if (stmt.step()) {
                String itemId = stmt.getText(id);
                String itemAccountId = stmt.getText(accountId_);
                String triggerText = stmt.getText(trigger);
                SyncTrigger itemTrigger = SyncTrigger.valueOf(triggerText);
                String statusText = stmt.getText(status);
                SyncRunStatus itemStatus = SyncRunStatus.valueOf(statusText);
                String phaseText = stmt.getText(phase);
                SyncPhase itemPhase = SyncPhase.valueOf(phaseText);
                Long startedAtValue;
                boolean startedAtIsNull = stmt.isNull(startedAt);
                if (startedAtIsNull) {
                    startedAtValue = null;
                } else {
                    startedAtValue = stmt.getLong(startedAt);
                }
                Instant startedAtInstant = ValueFactoryHelper.toInstant(startedAtValue);
                if (startedAtInstant == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                }
                Instant itemStartedAt = startedAtInstant;
                Long finishedAtValue;
                boolean finishedAtIsNull = stmt.isNull(finishedAt);
                if (finishedAtIsNull) {
                    finishedAtValue = null;
                } else {
                    finishedAtValue = stmt.getLong(finishedAt);
                }
                // A latest run that is still in progress can have a NULL finishedAt, and it is
                // passed through as whatever toInstant returns.
                Instant itemFinishedAt = ValueFactoryHelper.toInstant(finishedAtValue);
                int itemProcessed = (int) stmt.getLong(processed);
                int itemTotal = (int) stmt.getLong(total);
                int itemCreatedLocal = (int) stmt.getLong(createdLocal);
                int itemUpdatedLocal = (int) stmt.getLong(updatedLocal);
                int itemDeletedLocal = (int) stmt.getLong(deletedLocal);
                int itemCreatedRemote = (int) stmt.getLong(createdRemote);
                int itemUpdatedRemote = (int) stmt.getLong(updatedRemote);
                int itemDeletedRemote = (int) stmt.getLong(deletedRemote);
                int itemConflicts = (int) stmt.getLong(conflicts);
                int itemSkipped = (int) stmt.getLong(skipped);
                String errorCategoryHashesValue;
                boolean errorCategoryHashesIsNull = stmt.isNull(errorCategoryHashes);
                if (errorCategoryHashesIsNull) {
                    errorCategoryHashesValue = null;
                } else {
                    errorCategoryHashesValue = stmt.getText(errorCategoryHashes);
                }
                ArrayList itemErrorCategoryHashes = ValueFactoryHelper.parseJsonList(errorCategoryHashesValue);
                if (itemErrorCategoryHashes == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                }
                SyncRun item = new SyncRun(itemId, itemAccountId, itemTrigger, itemStatus, itemPhase, itemStartedAt, itemFinishedAt, itemProcessed, itemTotal, itemCreatedLocal, itemUpdatedLocal, itemDeletedLocal, itemCreatedRemote, itemUpdatedRemote, itemDeletedRemote, itemConflicts, itemSkipped, itemErrorCategoryHashes, (int) stmt.getLong(unchanged), (int) stmt.getLong(failed));
                result = item;
            } else{
                result = null;
            }
            return result;
        } finally{
            stmt.close();
        }
    }

    /**
     * Deletes the account's sync_run rows except the 50 with the latest startedAt, then returns
     * what ChangeCounter.changes reports for the connection. Example: an account with 53 runs
     * loses its 3 earliest-started ones; one with 50 or fewer loses none. execute calls this for
     * query 26.
     */
    private final Object pruneSyncRuns(Object conn) throws Exception {
        String accountId = this.args;
        SQLiteConnection db = (SQLiteConnection) conn;
        // The inner SELECT picks the ids to keep, and the outer DELETE also tests accountId.
        // Without that outer test, the runs of every other account would fall outside the kept
        // list and be deleted too.
        SQLiteStatement stmt = db.prepare("\n        DELETE FROM sync_run\n        WHERE accountId = ? AND id NOT IN (\n            SELECT id FROM sync_run WHERE accountId = ? ORDER BY startedAt DESC LIMIT ?\n        )\n        ");
        try{
            // Placeholders 1 and 2 both take the account id, so it is bound twice; placeholder 3
            // is the LIMIT.
            stmt.bindText(1, accountId);
            stmt.bindText(2, accountId);
            // The number of runs kept per account is fixed at 50 here; changing it changes only
            // how many of the latest-started runs survive.
            stmt.bindLong(3, 50L);
            // A DELETE yields no rows, so a single step runs it to completion, and its boolean
            // result is not needed.
            stmt.step();
            // The change count is read before the finally closes the statement, on the same
            // connection that ran the DELETE.
            return ChangeCounter.changes(db);
        } finally{
            stmt.close();
        }
    }

    /**
     * Reads the sync_run whose id equals args, decoding columns as the other sync_run readers do,
     * and returns null when none matches. execute calls this for query 27.
     */
    private final Object loadSyncRun(Object conn) throws Exception {
        String id = this.args;
        SQLiteConnection db = (SQLiteConnection) conn;
        SQLiteStatement stmt = db.prepare("SELECT * FROM sync_run WHERE id = ?");
        try{
            stmt.bindText(1, id);
            int id_ = CommonSystemDatabaseHelper.columnIndex(stmt, "id");
            int accountId = CommonSystemDatabaseHelper.columnIndex(stmt, "accountId");
            int trigger = CommonSystemDatabaseHelper.columnIndex(stmt, "trigger");
            int status = CommonSystemDatabaseHelper.columnIndex(stmt, "status");
            int phase = CommonSystemDatabaseHelper.columnIndex(stmt, "phase");
            int startedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "startedAt");
            int finishedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "finishedAt");
            int processed = CommonSystemDatabaseHelper.columnIndex(stmt, "processed");
            int total = CommonSystemDatabaseHelper.columnIndex(stmt, "total");
            int createdLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "createdLocal");
            int updatedLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedLocal");
            int deletedLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "deletedLocal");
            int createdRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "createdRemote");
            int updatedRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedRemote");
            int deletedRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "deletedRemote");
            int conflicts = CommonSystemDatabaseHelper.columnIndex(stmt, "conflicts");
            int skipped = CommonSystemDatabaseHelper.columnIndex(stmt, "skipped");
            int errorCategoryHashes = CommonSystemDatabaseHelper.columnIndex(stmt, "errorCategoryHashes");
            int unchanged = CommonSystemDatabaseHelper.columnIndex(stmt, "unchanged");
            int failed = CommonSystemDatabaseHelper.columnIndex(stmt, "failed");
            Object result;
            // One step reads the row with this id if it exists; result stays null otherwise.
            if (stmt.step()) {
                String itemId = stmt.getText(id_);
                String itemAccountId = stmt.getText(accountId);
                String triggerText = stmt.getText(trigger);
                SyncTrigger itemTrigger = SyncTrigger.valueOf(triggerText);
                String statusText = stmt.getText(status);
                SyncRunStatus itemStatus = SyncRunStatus.valueOf(statusText);
                String phaseText = stmt.getText(phase);
                SyncPhase itemPhase = SyncPhase.valueOf(phaseText);
                Long startedAtValue;
                boolean startedAtIsNull = stmt.isNull(startedAt);
                if (startedAtIsNull) {
                    startedAtValue = null;
                } else {
                    startedAtValue = stmt.getLong(startedAt);
                }
                // A run read by id still needs a startedAt that converts, or IllegalStateException
                // is thrown before any SyncRun is built.
                Instant startedAtInstant = ValueFactoryHelper.toInstant(startedAtValue);
                if (startedAtInstant == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                }
                Instant itemStartedAt = startedAtInstant;
                Long finishedAtValue;
                boolean finishedAtIsNull = stmt.isNull(finishedAt);
                if (finishedAtIsNull) {
                    finishedAtValue = null;
                } else {
                    finishedAtValue = stmt.getLong(finishedAt);
                }
                Instant itemFinishedAt = ValueFactoryHelper.toInstant(finishedAtValue);
                int itemProcessed = (int) stmt.getLong(processed);
                int itemTotal = (int) stmt.getLong(total);
                int itemCreatedLocal = (int) stmt.getLong(createdLocal);
                int itemUpdatedLocal = (int) stmt.getLong(updatedLocal);
                int itemDeletedLocal = (int) stmt.getLong(deletedLocal);
                int itemCreatedRemote = (int) stmt.getLong(createdRemote);
                int itemUpdatedRemote = (int) stmt.getLong(updatedRemote);
                int itemDeletedRemote = (int) stmt.getLong(deletedRemote);
                int itemConflicts = (int) stmt.getLong(conflicts);
                int itemSkipped = (int) stmt.getLong(skipped);
                String errorCategoryHashesValue;
                boolean errorCategoryHashesIsNull = stmt.isNull(errorCategoryHashes);
                if (errorCategoryHashesIsNull) {
                    errorCategoryHashesValue = null;
                } else {
                    errorCategoryHashesValue = stmt.getText(errorCategoryHashes);
                }
                // The same JSON rule as the other sync_run readers: a null list from parseJsonList
                // throws rather than reaching the SyncRun.
                ArrayList itemErrorCategoryHashes = ValueFactoryHelper.parseJsonList(errorCategoryHashesValue);
                if (itemErrorCategoryHashes == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                }
                SyncRun item = new SyncRun(itemId, itemAccountId, itemTrigger, itemStatus, itemPhase, itemStartedAt, itemFinishedAt, itemProcessed, itemTotal, itemCreatedLocal, itemUpdatedLocal, itemDeletedLocal, itemCreatedRemote, itemUpdatedRemote, itemDeletedRemote, itemConflicts, itemSkipped, itemErrorCategoryHashes, (int) stmt.getLong(unchanged), (int) stmt.getLong(failed));
                result = item;
            } else{
                result = null;
            }
            return result;
        } finally{
            stmt.close();
        }
    }

    /**
     * Lists the account's sync_run rows whose status text is exactly RUNNING. The SQL has no ORDER
     * BY, so the list order is whatever SQLite returns, and an account with none gives an empty
     * list. execute calls this for query 28.
     */
    private final Object loadRunningSyncRuns(Object conn) throws Exception {
        String accountId = this.args;
        SQLiteConnection db = (SQLiteConnection) conn;
        // status is compared with the literal RUNNING, so only rows whose stored text is exactly
        // that constant name are returned.
        SQLiteStatement stmt = db.prepare("SELECT * FROM sync_run WHERE accountId = ? AND status = 'RUNNING'");
        try{
            stmt.bindText(1, accountId);
            int id = CommonSystemDatabaseHelper.columnIndex(stmt, "id");
            int accountId_ = CommonSystemDatabaseHelper.columnIndex(stmt, "accountId");
            int trigger = CommonSystemDatabaseHelper.columnIndex(stmt, "trigger");
            int status = CommonSystemDatabaseHelper.columnIndex(stmt, "status");
            int phase = CommonSystemDatabaseHelper.columnIndex(stmt, "phase");
            int startedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "startedAt");
            int finishedAt = CommonSystemDatabaseHelper.columnIndex(stmt, "finishedAt");
            int processed = CommonSystemDatabaseHelper.columnIndex(stmt, "processed");
            int total = CommonSystemDatabaseHelper.columnIndex(stmt, "total");
            int createdLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "createdLocal");
            int updatedLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedLocal");
            int deletedLocal = CommonSystemDatabaseHelper.columnIndex(stmt, "deletedLocal");
            int createdRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "createdRemote");
            int updatedRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "updatedRemote");
            int deletedRemote = CommonSystemDatabaseHelper.columnIndex(stmt, "deletedRemote");
            int conflicts = CommonSystemDatabaseHelper.columnIndex(stmt, "conflicts");
            int skipped = CommonSystemDatabaseHelper.columnIndex(stmt, "skipped");
            int errorCategoryHashes = CommonSystemDatabaseHelper.columnIndex(stmt, "errorCategoryHashes");
            int unchanged = CommonSystemDatabaseHelper.columnIndex(stmt, "unchanged");
            int failed = CommonSystemDatabaseHelper.columnIndex(stmt, "failed");
            ArrayList list = new ArrayList<SyncRun>();
            // One bad row, such as unknown enum text or a startedAt that does not convert, throws
            // and discards the runs already collected.
            while (stmt.step()) {
                String itemId = stmt.getText(id);
                String itemAccountId = stmt.getText(accountId_);
                String triggerText = stmt.getText(trigger);
                SyncTrigger itemTrigger = SyncTrigger.valueOf(triggerText);
                String statusText = stmt.getText(status);
                SyncRunStatus itemStatus = SyncRunStatus.valueOf(statusText);
                String phaseText = stmt.getText(phase);
                SyncPhase itemPhase = SyncPhase.valueOf(phaseText);
                Long startedAtValue;
                boolean startedAtIsNull = stmt.isNull(startedAt);
                if (startedAtIsNull) {
                    startedAtValue = null;
                } else {
                    startedAtValue = stmt.getLong(startedAt);
                }
                Instant startedAtInstant = ValueFactoryHelper.toInstant(startedAtValue);
                if (startedAtInstant == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                }
                Instant itemStartedAt = startedAtInstant;
                Long finishedAtValue;
                boolean finishedAtIsNull = stmt.isNull(finishedAt);
                if (finishedAtIsNull) {
                    finishedAtValue = null;
                } else {
                    finishedAtValue = stmt.getLong(finishedAt);
                }
                Instant itemFinishedAt = ValueFactoryHelper.toInstant(finishedAtValue);
                int itemProcessed = (int) stmt.getLong(processed);
                int itemTotal = (int) stmt.getLong(total);
                int itemCreatedLocal = (int) stmt.getLong(createdLocal);
                int itemUpdatedLocal = (int) stmt.getLong(updatedLocal);
                int itemDeletedLocal = (int) stmt.getLong(deletedLocal);
                int itemCreatedRemote = (int) stmt.getLong(createdRemote);
                int itemUpdatedRemote = (int) stmt.getLong(updatedRemote);
                int itemDeletedRemote = (int) stmt.getLong(deletedRemote);
                int itemConflicts = (int) stmt.getLong(conflicts);
                int itemSkipped = (int) stmt.getLong(skipped);
                String errorCategoryHashesValue;
                boolean errorCategoryHashesIsNull = stmt.isNull(errorCategoryHashes);
                if (errorCategoryHashesIsNull) {
                    errorCategoryHashesValue = null;
                } else {
                    errorCategoryHashesValue = stmt.getText(errorCategoryHashes);
                }
                ArrayList itemErrorCategoryHashes = ValueFactoryHelper.parseJsonList(errorCategoryHashesValue);
                if (itemErrorCategoryHashes == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                }
                SyncRun item = new SyncRun(itemId, itemAccountId, itemTrigger, itemStatus, itemPhase, itemStartedAt, itemFinishedAt, itemProcessed, itemTotal, itemCreatedLocal, itemUpdatedLocal, itemDeletedLocal, itemCreatedRemote, itemUpdatedRemote, itemDeletedRemote, itemConflicts, itemSkipped, itemErrorCategoryHashes, (int) stmt.getLong(unchanged), (int) stmt.getLong(failed));
                list.add(item);
            }
            return list;
        } finally{
            stmt.close();
        }
    }

    /**
     * Runs the statement chosen by query against input and returns its result. The type of input
     * depends on the branch: query 17 casts it to String and every other case to SQLiteConnection,
     * so the wrong kind throws ClassCastException. The result is an entity or null, a list, a Long
     * or null, a Boolean, a String, the ChangeCounter.changes value or Unit.INSTANCE, depending on
     * the branch.
     */
    @Override
    public final Object execute(Object input) {
        // The try covers the whole switch, so exceptions from any branch, including the checked
        // ones declared by the private loaders, reach the single catch below.
        try {
            // The case labels are in no numeric order. Each value from 0 to 28 appears once, and
            // every case ends in a return, so no case falls through into the next.
            switch(this.query){
                // Query 0 loads the account row whose id is args into an AccountEntity, or returns
                // null when none matches.
                case 0:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        // Each inline case declares its own db_ and stmt_ inside a braced block,
                        // so the same names can be reused across cases without clashing.
                        SQLiteStatement stmt_ = db_.prepare("SELECT * FROM account WHERE id = ?");
                        try{
                            stmt_.bindText(1, accountId);
                            int id = CommonSystemDatabaseHelper.columnIndex(stmt_, "id");
                            int serverUrl = CommonSystemDatabaseHelper.columnIndex(stmt_, "serverUrl");
                            int username = CommonSystemDatabaseHelper.columnIndex(stmt_, "username");
                            int eventCollectionUrl = CommonSystemDatabaseHelper.columnIndex(stmt_, "eventCollectionUrl");
                            int taskCollectionUrl = CommonSystemDatabaseHelper.columnIndex(stmt_, "taskCollectionUrl");
                            int eventSyncToken = CommonSystemDatabaseHelper.columnIndex(stmt_, "eventSyncToken");
                            int taskSyncToken = CommonSystemDatabaseHelper.columnIndex(stmt_, "taskSyncToken");
                            int bootstrapStatus = CommonSystemDatabaseHelper.columnIndex(stmt_, "bootstrapStatus");
                            int authenticationStatus = CommonSystemDatabaseHelper.columnIndex(stmt_, "authenticationStatus");
                            int createdAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "createdAt");
                            int updatedAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "updatedAt");
                            int eventCollectionName = CommonSystemDatabaseHelper.columnIndex(stmt_, "eventCollectionName");
                            int taskCollectionName = CommonSystemDatabaseHelper.columnIndex(stmt_, "taskCollectionName");
                            Object result;
                            if (stmt_.step()) {
                                // id, serverUrl and username are read with no NULL branch. The two
                                // collection URLs, the two sync tokens and the two collection
                                // names are read as nullable.
                                String itemId = stmt_.getText(id);
                                String itemServerUrl = stmt_.getText(serverUrl);
                                String itemUsername = stmt_.getText(username);
                                String eventCollectionUrlValue;
                                boolean eventCollectionUrlIsNull = stmt_.isNull(eventCollectionUrl);
                                if (eventCollectionUrlIsNull) {
                                    eventCollectionUrlValue = null;
                                } else {
                                    eventCollectionUrlValue = stmt_.getText(eventCollectionUrl);
                                }
                                String taskCollectionUrlValue;
                                boolean taskCollectionUrlIsNull = stmt_.isNull(taskCollectionUrl);
                                if (taskCollectionUrlIsNull) {
                                    taskCollectionUrlValue = null;
                                } else {
                                    taskCollectionUrlValue = stmt_.getText(taskCollectionUrl);
                                }
                                String eventSyncTokenValue;
                                boolean eventSyncTokenIsNull = stmt_.isNull(eventSyncToken);
                                if (eventSyncTokenIsNull) {
                                    eventSyncTokenValue = null;
                                } else {
                                    eventSyncTokenValue = stmt_.getText(eventSyncToken);
                                }
                                String taskSyncTokenValue;
                                boolean taskSyncTokenIsNull = stmt_.isNull(taskSyncToken);
                                if (taskSyncTokenIsNull) {
                                    taskSyncTokenValue = null;
                                } else {
                                    taskSyncTokenValue = stmt_.getText(taskSyncToken);
                                }
                                String bootstrapStatusText = stmt_.getText(bootstrapStatus);
                                // bootstrapStatus and authenticationStatus are stored as constant
                                // names and converted with valueOf into SyncPhase2 and AuthType;
                                // any other text throws IllegalArgumentException.
                                SyncPhase2 itemBootstrapStatus = SyncPhase2.valueOf(bootstrapStatusText);
                                String authenticationStatusText = stmt_.getText(authenticationStatus);
                                AuthType itemAuthenticationStatus = AuthType.valueOf(authenticationStatusText);
                                Long createdAtValue;
                                boolean createdAtIsNull = stmt_.isNull(createdAt);
                                if (createdAtIsNull) {
                                    createdAtValue = null;
                                } else {
                                    createdAtValue = stmt_.getLong(createdAt);
                                }
                                // createdAt and updatedAt are both required: a null Instant from
                                // toInstant throws IllegalStateException before the entity is
                                // built.
                                Instant createdAtInstant = ValueFactoryHelper.toInstant(createdAtValue);
                                if (createdAtInstant == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                                }
                                Instant itemCreatedAt = createdAtInstant;
                                Long updatedAtValue;
                                boolean updatedAtIsNull = stmt_.isNull(updatedAt);
                                if (updatedAtIsNull) {
                                    updatedAtValue = null;
                                } else {
                                    updatedAtValue = stmt_.getLong(updatedAt);
                                }
                                Instant updatedAtInstant = ValueFactoryHelper.toInstant(updatedAtValue);
                                if (updatedAtInstant == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                                }
                                Instant itemUpdatedAt = updatedAtInstant;
                                String eventCollectionNameValue;
                                boolean eventCollectionNameIsNull = stmt_.isNull(eventCollectionName);
                                if (eventCollectionNameIsNull) {
                                    eventCollectionNameValue = null;
                                } else {
                                    eventCollectionNameValue = stmt_.getText(eventCollectionName);
                                }
                                String taskCollectionNameValue;
                                boolean taskCollectionNameIsNull = stmt_.isNull(taskCollectionName);
                                if (taskCollectionNameIsNull) {
                                    taskCollectionNameValue = null;
                                } else {
                                    taskCollectionNameValue = stmt_.getText(taskCollectionName);
                                }
                                // Thirteen arguments in the order of the AccountEntity
                                // constructor, with the nullable strings passed exactly as read.
                                AccountEntity item = new AccountEntity(itemId, itemServerUrl, itemUsername, eventCollectionUrlValue, taskCollectionUrlValue, eventSyncTokenValue, taskSyncTokenValue, itemBootstrapStatus, itemAuthenticationStatus, itemCreatedAt, itemUpdatedAt, eventCollectionNameValue, taskCollectionNameValue);
                                result = item;
                            } else{
                                result = null;
                            }
                            // Returning inside try still runs the finally, so the statement is
                            // closed before the value leaves execute.
                            return result;
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 14 deletes all pending_operation rows of the account in args and returns
                // the ChangeCounter.changes value, read after the single step.
                case 14:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM pending_operation WHERE accountId = ?");
                        try{
                            stmt_.bindText(1, accountId);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 15 reads long_value from the Preference row whose key equals args. A
                // missing key and a NULL long_value both give null, so the result does not tell
                // these two cases apart.
                case 15:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String string = this.args;
                        // key is quoted with backticks because KEY is an SQLite keyword; the
                        // quotes make it read as a column name.
                        SQLiteStatement stmt_ = db_.prepare("SELECT long_value FROM Preference where `key`=?");
                        try{
                            stmt_.bindText(1, string);
                            Object result;
                            if (stmt_.step()) {
                                Long longValue;
                                // With a single result column, long_value is at index 0, so no
                                // columnIndex lookup is needed.
                                boolean valueIsNull = stmt_.isNull(0);
                                if (valueIsNull) {
                                    longValue = null;
                                } else {
                                    longValue = stmt_.getLong(0);
                                }
                                result = longValue;
                            } else{
                                result = null;
                            }
                            return result;
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 12 returns all pending operations of an account through
                // loadPendingOperations.
                case 12:
                    {
                        return this.loadPendingOperations(input);
                    }
                // Query 10 deletes the account's local_quarantine rows and returns the
                // ChangeCounter.changes value.
                case 10:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM local_quarantine WHERE accountId = ?");
                        try{
                            stmt_.bindText(1, accountId);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 9 lists the account's local_quarantine rows as LocalQuarantineEntity
                // objects, ordered by type, then providerId, then providerRowId. An account with
                // no rows gives an empty list.
                case 9:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("SELECT * FROM local_quarantine WHERE accountId = ? ORDER BY type, providerId, providerRowId");
                        try{
                            stmt_.bindText(1, accountId);
                            int id = CommonSystemDatabaseHelper.columnIndex(stmt_, "id");
                            int accountId_ = CommonSystemDatabaseHelper.columnIndex(stmt_, "accountId");
                            int type = CommonSystemDatabaseHelper.columnIndex(stmt_, "type");
                            int providerId = CommonSystemDatabaseHelper.columnIndex(stmt_, "providerId");
                            int providerRowId = CommonSystemDatabaseHelper.columnIndex(stmt_, "providerRowId");
                            int quarantinedAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "quarantinedAt");
                            ArrayList list = new ArrayList<LocalQuarantineEntity>();
                            while (stmt_.step()) {
                                String itemId = stmt_.getText(id);
                                String itemAccountId = stmt_.getText(accountId_);
                                String typeText = stmt_.getText(type);
                                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                                String itemProviderId = stmt_.getText(providerId);
                                // Here providerRowId is a primitive long with no NULL branch,
                                // unlike the nullable Long read for the same-named column of
                                // sync_object and pending_operation.
                                long itemProviderRowId = stmt_.getLong(providerRowId);
                                Long quarantinedAtValue;
                                boolean quarantinedAtIsNull = stmt_.isNull(quarantinedAt);
                                if (quarantinedAtIsNull) {
                                    quarantinedAtValue = null;
                                } else {
                                    quarantinedAtValue = stmt_.getLong(quarantinedAt);
                                }
                                // quarantinedAt is required: a null Instant throws
                                // IllegalStateException and discards the partial list.
                                Instant quarantinedAtInstant = ValueFactoryHelper.toInstant(quarantinedAtValue);
                                if (quarantinedAtInstant == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                                }
                                LocalQuarantineEntity item = new LocalQuarantineEntity(itemId, itemAccountId, itemType, itemProviderId, itemProviderRowId, quarantinedAtInstant);
                                list.add(item);
                            }
                            return list;
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 11 deletes the single pending_operation whose id is args and returns the
                // ChangeCounter.changes value.
                case 11:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String pendingId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM pending_operation WHERE id = ?");
                        try{
                            stmt_.bindText(1, pendingId);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 21 reads one sync object by id through loadSyncObject.
                case 21:
                    {
                        return this.loadSyncObject(input);
                    }
                // Query 22 deletes the sync_object whose id is args; this statement names no other
                // table.
                case 22:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String objectId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM sync_object WHERE id = ?");
                        try{
                            stmt_.bindText(1, objectId);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 18 removes the sync_lease row named global-sync only when its owner equals
                // args. A caller passing any other owner removes nothing, and the change value
                // reflects that.
                case 18:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String owner = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM sync_lease WHERE name = ? AND owner = ?");
                        try{
                            // Placeholder 1 is fixed to the literal lease name; only the owner
                            // comes from args.
                            stmt_.bindText(1, "global-sync");
                            stmt_.bindText(2, owner);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 16 deletes all resource_failure rows of the account in args and returns
                // the ChangeCounter.changes value.
                case 16:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM resource_failure WHERE accountId = ?");
                        try{
                            stmt_.bindText(1, accountId);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 2 reads the sync_conflict whose id is args into a ConflictEntity, or
                // returns null when none matches.
                case 2:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String conflictId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("SELECT * FROM sync_conflict WHERE id = ?");
                        try{
                            stmt_.bindText(1, conflictId);
                            int id = CommonSystemDatabaseHelper.columnIndex(stmt_, "id");
                            int accountId = CommonSystemDatabaseHelper.columnIndex(stmt_, "accountId");
                            int type = CommonSystemDatabaseHelper.columnIndex(stmt_, "type");
                            int objectKey = CommonSystemDatabaseHelper.columnIndex(stmt_, "objectKey");
                            int reason = CommonSystemDatabaseHelper.columnIndex(stmt_, "reason");
                            int baselineRemoteHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "baselineRemoteHash");
                            int baselineLocalHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "baselineLocalHash");
                            int remoteHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "remoteHash");
                            int localHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "localHash");
                            int remoteEtag = CommonSystemDatabaseHelper.columnIndex(stmt_, "remoteEtag");
                            int divergentFields = CommonSystemDatabaseHelper.columnIndex(stmt_, "divergentFields");
                            int detectedAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "detectedAt");
                            int resolvedAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "resolvedAt");
                            Object result;
                            if (stmt_.step()) {
                                String itemId = stmt_.getText(id);
                                String itemAccountId = stmt_.getText(accountId);
                                String typeText = stmt_.getText(type);
                                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                                String itemObjectKey = stmt_.getText(objectKey);
                                String reasonText = stmt_.getText(reason);
                                // reason must be a ConflictReason constant name; valueOf rejects
                                // any other text with IllegalArgumentException.
                                ConflictReason itemReason = ConflictReason.valueOf(reasonText);
                                String baselineRemoteHashValue;
                                boolean baselineRemoteHashIsNull = stmt_.isNull(baselineRemoteHash);
                                if (baselineRemoteHashIsNull) {
                                    baselineRemoteHashValue = null;
                                } else {
                                    baselineRemoteHashValue = stmt_.getText(baselineRemoteHash);
                                }
                                String baselineLocalHashValue;
                                boolean baselineLocalHashIsNull = stmt_.isNull(baselineLocalHash);
                                if (baselineLocalHashIsNull) {
                                    baselineLocalHashValue = null;
                                } else {
                                    baselineLocalHashValue = stmt_.getText(baselineLocalHash);
                                }
                                String remoteHashValue;
                                boolean remoteHashIsNull = stmt_.isNull(remoteHash);
                                if (remoteHashIsNull) {
                                    remoteHashValue = null;
                                } else {
                                    remoteHashValue = stmt_.getText(remoteHash);
                                }
                                String localHashValue;
                                boolean localHashIsNull = stmt_.isNull(localHash);
                                if (localHashIsNull) {
                                    localHashValue = null;
                                } else {
                                    localHashValue = stmt_.getText(localHash);
                                }
                                String remoteEtagValue;
                                boolean remoteEtagIsNull = stmt_.isNull(remoteEtag);
                                if (remoteEtagIsNull) {
                                    remoteEtagValue = null;
                                } else {
                                    remoteEtagValue = stmt_.getText(remoteEtag);
                                }
                                String divergentFieldsValue;
                                boolean divergentFieldsIsNull = stmt_.isNull(divergentFields);
                                if (divergentFieldsIsNull) {
                                    divergentFieldsValue = null;
                                } else {
                                    divergentFieldsValue = stmt_.getText(divergentFields);
                                }
                                // divergentFields holds JSON text or NULL. The list from
                                // parseJsonList is required, and a null result throws
                                // IllegalStateException.
                                ArrayList itemDivergentFields = ValueFactoryHelper.parseJsonList(divergentFieldsValue);
                                if (itemDivergentFields == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                                }
                                Long detectedAtValue;
                                boolean detectedAtIsNull = stmt_.isNull(detectedAt);
                                if (detectedAtIsNull) {
                                    detectedAtValue = null;
                                } else {
                                    detectedAtValue = stmt_.getLong(detectedAt);
                                }
                                Instant detectedAtInstant = ValueFactoryHelper.toInstant(detectedAtValue);
                                if (detectedAtInstant == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                                }
                                Instant itemDetectedAt = detectedAtInstant;
                                // resolvedAt is optional. Its Instant is computed inline in the
                                // constructor call with no null check, so an unresolved conflict
                                // carries whatever toInstant returns for null.
                                Long resolvedAt_;
                                boolean resolvedAtIsNull = stmt_.isNull(resolvedAt);
                                if (resolvedAtIsNull) {
                                    resolvedAt_ = null;
                                } else {
                                    resolvedAt_ = stmt_.getLong(resolvedAt);
                                }
                                // Thirteen arguments in the order of the ConflictEntity
                                // constructor, the last converted in place.
                                ConflictEntity item = new ConflictEntity(itemId, itemAccountId, itemType, itemObjectKey, itemReason, baselineRemoteHashValue, baselineLocalHashValue, remoteHashValue, localHashValue, remoteEtagValue, itemDivergentFields, itemDetectedAt, ValueFactoryHelper.toInstant(resolvedAt_));
                                result = item;
                            } else{
                                result = null;
                            }
                            return result;
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 3 lists the account's unresolved conflicts, meaning rows whose resolvedAt
                // is NULL, with the oldest detectedAt first. An account with none gives an empty
                // list.
                case 3:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("SELECT * FROM sync_conflict WHERE accountId = ? AND resolvedAt IS NULL ORDER BY detectedAt");
                        try{
                            stmt_.bindText(1, accountId);
                            int id = CommonSystemDatabaseHelper.columnIndex(stmt_, "id");
                            int accountId_ = CommonSystemDatabaseHelper.columnIndex(stmt_, "accountId");
                            int type = CommonSystemDatabaseHelper.columnIndex(stmt_, "type");
                            int objectKey = CommonSystemDatabaseHelper.columnIndex(stmt_, "objectKey");
                            int reason = CommonSystemDatabaseHelper.columnIndex(stmt_, "reason");
                            int baselineRemoteHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "baselineRemoteHash");
                            int baselineLocalHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "baselineLocalHash");
                            int remoteHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "remoteHash");
                            int localHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "localHash");
                            int remoteEtag = CommonSystemDatabaseHelper.columnIndex(stmt_, "remoteEtag");
                            int divergentFields = CommonSystemDatabaseHelper.columnIndex(stmt_, "divergentFields");
                            int detectedAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "detectedAt");
                            int resolvedAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "resolvedAt");
                            ArrayList list = new ArrayList<ConflictEntity>();
                            while (stmt_.step()) {
                                String itemId = stmt_.getText(id);
                                String itemAccountId = stmt_.getText(accountId_);
                                String typeText = stmt_.getText(type);
                                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                                String itemObjectKey = stmt_.getText(objectKey);
                                String reasonText = stmt_.getText(reason);
                                ConflictReason itemReason = ConflictReason.valueOf(reasonText);
                                String baselineRemoteHashValue;
                                boolean baselineRemoteHashIsNull = stmt_.isNull(baselineRemoteHash);
                                if (baselineRemoteHashIsNull) {
                                    baselineRemoteHashValue = null;
                                } else {
                                    baselineRemoteHashValue = stmt_.getText(baselineRemoteHash);
                                }
                                String baselineLocalHashValue;
                                boolean baselineLocalHashIsNull = stmt_.isNull(baselineLocalHash);
                                if (baselineLocalHashIsNull) {
                                    baselineLocalHashValue = null;
                                } else {
                                    baselineLocalHashValue = stmt_.getText(baselineLocalHash);
                                }
                                String remoteHashValue;
                                boolean remoteHashIsNull = stmt_.isNull(remoteHash);
                                if (remoteHashIsNull) {
                                    remoteHashValue = null;
                                } else {
                                    remoteHashValue = stmt_.getText(remoteHash);
                                }
                                String localHashValue;
                                boolean localHashIsNull = stmt_.isNull(localHash);
                                if (localHashIsNull) {
                                    localHashValue = null;
                                } else {
                                    localHashValue = stmt_.getText(localHash);
                                }
                                String remoteEtagValue;
                                boolean remoteEtagIsNull = stmt_.isNull(remoteEtag);
                                if (remoteEtagIsNull) {
                                    remoteEtagValue = null;
                                } else {
                                    remoteEtagValue = stmt_.getText(remoteEtag);
                                }
                                String divergentFieldsValue;
                                boolean divergentFieldsIsNull = stmt_.isNull(divergentFields);
                                if (divergentFieldsIsNull) {
                                    divergentFieldsValue = null;
                                } else {
                                    divergentFieldsValue = stmt_.getText(divergentFields);
                                }
                                ArrayList itemDivergentFields = ValueFactoryHelper.parseJsonList(divergentFieldsValue);
                                if (itemDivergentFields == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                                }
                                Long detectedAtValue;
                                boolean detectedAtIsNull = stmt_.isNull(detectedAt);
                                if (detectedAtIsNull) {
                                    detectedAtValue = null;
                                } else {
                                    detectedAtValue = stmt_.getLong(detectedAt);
                                }
                                Instant detectedAtInstant = ValueFactoryHelper.toInstant(detectedAtValue);
                                if (detectedAtInstant == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                                }
                                Instant itemDetectedAt = detectedAtInstant;
                                // The WHERE clause admits only rows with a NULL resolvedAt, so
                                // this read takes the null branch for every row here, and
                                // toInstant receives null.
                                Long resolvedAtValue;
                                boolean resolvedAtIsNull = stmt_.isNull(resolvedAt);
                                if (resolvedAtIsNull) {
                                    resolvedAtValue = null;
                                } else {
                                    resolvedAtValue = stmt_.getLong(resolvedAt);
                                }
                                ConflictEntity item = new ConflictEntity(itemId, itemAccountId, itemType, itemObjectKey, itemReason, baselineRemoteHashValue, baselineLocalHashValue, remoteHashValue, localHashValue, remoteEtagValue, itemDivergentFields, itemDetectedAt, ValueFactoryHelper.toInstant(resolvedAtValue));
                                list.add(item);
                            }
                            return list;
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 4 uses SQL that differs from case 3 only in line breaks and spaces, so it
                // selects and orders the same rows and builds the same ConflictEntity list.
                case 4:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("\n        SELECT * FROM sync_conflict\n        WHERE accountId = ? AND resolvedAt IS NULL\n        ORDER BY detectedAt\n        ");
                        try{
                            stmt_.bindText(1, accountId);
                            int id = CommonSystemDatabaseHelper.columnIndex(stmt_, "id");
                            int accountId_ = CommonSystemDatabaseHelper.columnIndex(stmt_, "accountId");
                            int type = CommonSystemDatabaseHelper.columnIndex(stmt_, "type");
                            int objectKey = CommonSystemDatabaseHelper.columnIndex(stmt_, "objectKey");
                            int reason = CommonSystemDatabaseHelper.columnIndex(stmt_, "reason");
                            int baselineRemoteHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "baselineRemoteHash");
                            int baselineLocalHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "baselineLocalHash");
                            int remoteHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "remoteHash");
                            int localHash = CommonSystemDatabaseHelper.columnIndex(stmt_, "localHash");
                            int remoteEtag = CommonSystemDatabaseHelper.columnIndex(stmt_, "remoteEtag");
                            int divergentFields = CommonSystemDatabaseHelper.columnIndex(stmt_, "divergentFields");
                            int detectedAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "detectedAt");
                            int resolvedAt = CommonSystemDatabaseHelper.columnIndex(stmt_, "resolvedAt");
                            ArrayList list = new ArrayList<ConflictEntity>();
                            while (stmt_.step()) {
                                String itemId = stmt_.getText(id);
                                String itemAccountId = stmt_.getText(accountId_);
                                String typeText = stmt_.getText(type);
                                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                                String itemObjectKey = stmt_.getText(objectKey);
                                String reasonText = stmt_.getText(reason);
                                ConflictReason itemReason = ConflictReason.valueOf(reasonText);
                                String baselineRemoteHashValue;
                                boolean baselineRemoteHashIsNull = stmt_.isNull(baselineRemoteHash);
                                if (baselineRemoteHashIsNull) {
                                    baselineRemoteHashValue = null;
                                } else {
                                    baselineRemoteHashValue = stmt_.getText(baselineRemoteHash);
                                }
                                String baselineLocalHashValue;
                                boolean baselineLocalHashIsNull = stmt_.isNull(baselineLocalHash);
                                if (baselineLocalHashIsNull) {
                                    baselineLocalHashValue = null;
                                } else {
                                    baselineLocalHashValue = stmt_.getText(baselineLocalHash);
                                }
                                String remoteHashValue;
                                boolean remoteHashIsNull = stmt_.isNull(remoteHash);
                                if (remoteHashIsNull) {
                                    remoteHashValue = null;
                                } else {
                                    remoteHashValue = stmt_.getText(remoteHash);
                                }
                                String localHashValue;
                                boolean localHashIsNull = stmt_.isNull(localHash);
                                if (localHashIsNull) {
                                    localHashValue = null;
                                } else {
                                    localHashValue = stmt_.getText(localHash);
                                }
                                String remoteEtagValue;
                                boolean remoteEtagIsNull = stmt_.isNull(remoteEtag);
                                if (remoteEtagIsNull) {
                                    remoteEtagValue = null;
                                } else {
                                    remoteEtagValue = stmt_.getText(remoteEtag);
                                }
                                String divergentFieldsValue;
                                boolean divergentFieldsIsNull = stmt_.isNull(divergentFields);
                                if (divergentFieldsIsNull) {
                                    divergentFieldsValue = null;
                                } else {
                                    divergentFieldsValue = stmt_.getText(divergentFields);
                                }
                                ArrayList itemDivergentFields = ValueFactoryHelper.parseJsonList(divergentFieldsValue);
                                if (itemDivergentFields == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                                }
                                Long detectedAtValue;
                                boolean detectedAtIsNull = stmt_.isNull(detectedAt);
                                if (detectedAtIsNull) {
                                    detectedAtValue = null;
                                } else {
                                    detectedAtValue = stmt_.getLong(detectedAt);
                                }
                                Instant detectedAtInstant = ValueFactoryHelper.toInstant(detectedAtValue);
                                if (detectedAtInstant == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                                }
                                Instant itemDetectedAt = detectedAtInstant;
                                Long resolvedAtValue;
                                boolean resolvedAtIsNull = stmt_.isNull(resolvedAt);
                                if (resolvedAtIsNull) {
                                    resolvedAtValue = null;
                                } else {
                                    resolvedAtValue = stmt_.getLong(resolvedAt);
                                }
                                ConflictEntity item = new ConflictEntity(itemId, itemAccountId, itemType, itemObjectKey, itemReason, baselineRemoteHashValue, baselineLocalHashValue, remoteHashValue, localHashValue, remoteEtagValue, itemDivergentFields, itemDetectedAt, ValueFactoryHelper.toInstant(resolvedAtValue));
                                list.add(item);
                            }
                            return list;
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 5 deletes all sync_conflict rows of the account, resolved or not, and
                // returns the ChangeCounter.changes value.
                case 5:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM sync_conflict WHERE accountId = ?");
                        try{
                            stmt_.bindText(1, accountId);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 17 does not use the database: input is cast to String and combined with
                // the prefix held in args.
                case 17:
                    {
                        // A non-String input throws ClassCastException here, which the catch
                        // rethrows unchanged.
                        String string_ = (String) input;
                        String prefix = this.args;
                        String result;
                        // When isBlank(string_) holds, the prefix is put in front of it. For
                        // example, prefix "ab" with "cd" gives "abcd".
                        boolean matched = StringsKt.isBlank(string_);
                        // Kotlin's isBlank is true for an empty string or one made only of
                        // whitespace characters.
                        if (matched) {
                            int length = string_.length();
                            // A blank input is returned unchanged when it has at least as many
                            // characters as the prefix; otherwise the prefix replaces it. With
                            // prefix "ab", input of three spaces stays three spaces, while "" or a
                            // single space gives "ab".
                            boolean longEnough = length >= prefix.length();
                            if (longEnough) {
                                result = string_;
                            } else {
                                result = prefix;
                            }
                        } else {
                            // Only non-blank input gets the prefix in front: prefix "ab" with "cd"
                            // gives "abcd", and with " cd" it gives "ab cd".
                            result = prefix.concat(string_);
                        }
                        return result;
                    }
                // Query 7 returns the work_spec_id of each dependency row whose prerequisite_id is
                // args, as a list of strings in the order SQLite returns them. The single result
                // column is index 0.
                case 7:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String prerequisiteId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                        try{
                            stmt_.bindText(1, prerequisiteId);
                            ArrayList list = new ArrayList<String>();
                            while (stmt_.step()) {
                                list.add(stmt_.getText(0));
                            }
                            return list;
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 1 deletes the account row whose id is args. This statement names only the
                // account table; the per-account deletes of queries 14, 10, 16, 5 and 20 are
                // separate cases.
                case 1:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM account WHERE id = ?");
                        try{
                            stmt_.bindText(1, accountId);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 20 deletes all sync_object rows of the account, tombstoned ones included,
                // and returns the ChangeCounter.changes value.
                case 20:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM sync_object WHERE accountId = ?");
                        try{
                            stmt_.bindText(1, accountId);
                            stmt_.step();
                            return ChangeCounter.changes(db_);
                        } finally{
                            stmt_.close();
                        }
                    }
                case 23:
                    {
                        // Query 23 lists an account's sync objects through loadSyncObjects.
                        return this.loadSyncObjects(input);
                    }
                // Query 6 is true when at least one dependency row has prerequisite_id equal to
                // args. COUNT(*)>0 evaluates to 1 or 0, and the != 0 test turns that into a
                // boolean: three matching rows give 1 and true, none gives 0 and false.
                case 6:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String id = this.args;
                        SQLiteStatement stmt_ = db_.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                        try{
                            stmt_.bindText(1, id);
                            // An aggregate with no GROUP BY yields one row even when nothing
                            // matches, so a row is expected; the false branch maps a missing row
                            // to false.
                            boolean hasRow = stmt_.step();
                            boolean result;
                            if (hasRow) {
                                boolean countTrue = (int) stmt_.getLong(0) != 0;
                                result = countTrue;
                            } else{
                                result = false;
                            }
                            return result;
                        } finally{
                            stmt_.close();
                        }
                    }
                case 27:
                    {
                        // Query 27 reads one sync run by id through loadSyncRun.
                        return this.loadSyncRun(input);
                    }
                // Query 8 is true when no dependency of the work spec in args points to a
                // prerequisite whose workspec row has a state other than 2. Example: two
                // prerequisites that both have state 2 give a count of 0 and true; if either has
                // another state, the result is false.
                case 8:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String id = this.args;
                        // The subquery lists workspec ids whose state is not 2. A prerequisite id
                        // with no workspec row, or with a NULL state, is not counted, because it
                        // does not appear in that list.
                        SQLiteStatement stmt_ = db_.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                        try{
                            stmt_.bindText(1, id);
                            boolean hasRow = stmt_.step();
                            boolean result;
                            if (hasRow) {
                                boolean countTrue = (int) stmt_.getLong(0) != 0;
                                result = countTrue;
                            } else{
                                result = false;
                            }
                            return result;
                        } finally{
                            stmt_.close();
                        }
                    }
                // Query 19 counts the account's non-tombstoned sync_object rows for each pair of
                // type and collectionUrl, giving one SyncObjectCount per group. Example: three
                // rows of one type in one collection and one row of that type in another give two
                // entries with counts 3 and 1.
                case 19:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String accountId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("\n        SELECT type, collectionUrl, COUNT(*) AS count FROM sync_object\n        WHERE accountId = ? AND tombstoned = 0\n        GROUP BY type, collectionUrl\n        ");
                        try{
                            stmt_.bindText(1, accountId);
                            ArrayList list = new ArrayList<SyncObjectCount>();
                            while (stmt_.step()) {
                                // Columns are read by their position in the SELECT list: 0 is
                                // type, 1 is collectionUrl and 2 is the count.
                                String typeText = stmt_.getText(0);
                                ChangeType itemType = ValueFactoryHelper.toKind(typeText);
                                SyncObjectCount item = new SyncObjectCount(itemType, stmt_.getText(1), (int) stmt_.getLong(2));
                                list.add(item);
                            }
                            return list;
                        } finally{
                            stmt_.close();
                        }
                    }
                case 24:
                    {
                        // Query 24 returns the latest succeeded run through
                        // loadLastSuccessfulSyncRun.
                        return this.loadLastSuccessfulSyncRun(input);
                    }
                case 25:
                    {
                        // Query 25 returns the most recently started run through
                        // loadLatestSyncRun.
                        return this.loadLatestSyncRun(input);
                    }
                case 26:
                    {
                        // Query 26 trims the account's run history to 50 through pruneSyncRuns.
                        return this.pruneSyncRuns(input);
                    }
                case 28:
                    {
                        // Query 28 lists runs in the RUNNING state through loadRunningSyncRuns.
                        return this.loadRunningSyncRuns(input);
                    }
                case 13:
                    {
                        // Query 13 reads one pending operation by id through loadPendingOperation.
                        return this.loadPendingOperation(input);
                    }
                // Any query outside 0 to 28 lands here and deletes the SystemIdInfo rows whose
                // work_spec_id is args.
                default:
                    {
                        SQLiteConnection db_ = (SQLiteConnection) input;
                        String workSpecId = this.args;
                        SQLiteStatement stmt_ = db_.prepare("DELETE FROM SystemIdInfo where work_spec_id=?");
                        try{
                            stmt_.bindText(1, workSpecId);
                            // step runs the DELETE, and nothing is read from the statement
                            // afterwards.
                            stmt_.step();
                        } finally{
                            stmt_.close();
                        }
                        // Unlike the other delete branches, this one returns no change count. It
                        // returns Unit.INSTANCE, and only after the statement has been closed.
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns because it throws, and the throw keyword in front lets the
            // compiler treat the catch as ending execute without a return value. The caught object
            // is rethrown as is, so callers see the original IllegalStateException,
            // IllegalArgumentException, ClassCastException or driver exception, not a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the query helpers without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail. At the call site T is inferred as
        // RuntimeException, which is why execute needs no throws clause even when thrown is a
        // checked exception.
        throw (T) thrown;
    }
}
