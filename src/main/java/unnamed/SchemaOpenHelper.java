/*
 * Creates and drops the eleven tables of schema version 8 on a raw SQLite connection.
 * createAllTables runs each CREATE statement from TABLES in array order, then records
 * IDENTITY_HASH in room_master_table. The constructor hands the same version and hash to
 * OpenHelper, so the stored row and the superclass value come from one constant. dropAllTables
 * removes tables by the names the database's invalidation tracker reports, not by walking TABLES.
 */
package unnamed;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/** The open delegate of AppDatabase's schema version 8: its eleven tables. */
public final class SchemaOpenHelper extends OpenHelper {
    /**
     * Read both by the constructor and by the room_master_table insert, so the row written at
     * creation always carries the hash the helper was built with.
     */
    private static final String IDENTITY_HASH = "5b0c3e1f6a8d4c27b9e0f1a2c3d4e5f6";
    /**
     * Each statement uses IF NOT EXISTS, so running createAllTables on a database that already has
     * a table leaves that table and its rows as they are. No statement declares a foreign key, so
     * the array order imposes no dependency between tables. Each table has a primary key, and
     * resource_failure's key spans accountId, collectionUrl and remoteHref, so an account holds at
     * most one failure row per resource of a collection.
     */
    private static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS `account` (`id` TEXT NOT NULL, `serverUrl` TEXT NOT NULL, `username` TEXT NOT NULL, `eventCollectionUrl` TEXT, `taskCollectionUrl` TEXT, `eventSyncToken` TEXT, `taskSyncToken` TEXT, `bootstrapStatus` TEXT NOT NULL, `authenticationStatus` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `eventCollectionName` TEXT, `taskCollectionName` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `sync_object` (`id` TEXT NOT NULL, `accountId` TEXT NOT NULL, `type` TEXT NOT NULL, `objectKey` TEXT NOT NULL, `policy` TEXT NOT NULL, `collectionUrl` TEXT NOT NULL, `remoteHref` TEXT NOT NULL, `remoteUid` TEXT NOT NULL, `remoteEtag` TEXT, `providerId` TEXT NOT NULL, `providerRowId` INTEGER, `baselineRemoteHash` TEXT, `baselineLocalHash` TEXT, `tombstoned` INTEGER NOT NULL, `lastSuccessfulSync` INTEGER, `componentShape` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `pending_operation` (`id` TEXT NOT NULL, `accountId` TEXT NOT NULL, `type` TEXT NOT NULL, `objectKey` TEXT NOT NULL, `policy` TEXT NOT NULL, `operationType` TEXT NOT NULL, `sourceHash` TEXT NOT NULL, `targetHash` TEXT, `expectedRemoteEtag` TEXT, `targetRemoteHref` TEXT NOT NULL, `originalProviderId` TEXT, `intendedProviderId` TEXT, `providerRowId` INTEGER, `stage` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `remoteUid` TEXT, `componentShape` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `sync_conflict` (`id` TEXT NOT NULL, `accountId` TEXT NOT NULL, `type` TEXT NOT NULL, `objectKey` TEXT NOT NULL, `reason` TEXT NOT NULL, `baselineRemoteHash` TEXT, `baselineLocalHash` TEXT, `remoteHash` TEXT, `localHash` TEXT, `remoteEtag` TEXT, `divergentFields` TEXT NOT NULL, `detectedAt` INTEGER NOT NULL, `resolvedAt` INTEGER, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `sync_run` (`id` TEXT NOT NULL, `accountId` TEXT NOT NULL, `trigger` TEXT NOT NULL, `status` TEXT NOT NULL, `phase` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER, `processed` INTEGER NOT NULL, `total` INTEGER NOT NULL, `createdLocal` INTEGER NOT NULL, `updatedLocal` INTEGER NOT NULL, `deletedLocal` INTEGER NOT NULL, `createdRemote` INTEGER NOT NULL, `updatedRemote` INTEGER NOT NULL, `deletedRemote` INTEGER NOT NULL, `conflicts` INTEGER NOT NULL, `skipped` INTEGER NOT NULL, `errorCategoryHashes` TEXT NOT NULL, `unchanged` INTEGER NOT NULL, `failed` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `sync_lease` (`name` TEXT NOT NULL, `owner` TEXT NOT NULL, `acquiredAt` INTEGER NOT NULL, `expiresAt` INTEGER NOT NULL, PRIMARY KEY(`name`))",
        "CREATE TABLE IF NOT EXISTS `resource_failure` (`accountId` TEXT NOT NULL, `collectionUrl` TEXT NOT NULL, `remoteHref` TEXT NOT NULL, `remoteEtag` TEXT, `errorCategoryHash` TEXT NOT NULL, `attemptCount` INTEGER NOT NULL, `lastFailureAt` INTEGER NOT NULL, `nextRetryAt` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `collectionUrl`, `remoteHref`))",
        "CREATE TABLE IF NOT EXISTS `local_quarantine` (`id` TEXT NOT NULL, `accountId` TEXT NOT NULL, `type` TEXT NOT NULL, `providerId` TEXT NOT NULL, `providerRowId` INTEGER NOT NULL, `quarantinedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `task_list_mapping` (`id` TEXT NOT NULL, `accountId` TEXT NOT NULL, `providerListId` TEXT NOT NULL, `collectionUrl` TEXT NOT NULL, `displayName` TEXT NOT NULL, `syncToken` TEXT, `state` TEXT NOT NULL, `creationPathSegment` TEXT, `confirmedAt` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `task_list_rename_conflict` (`id` TEXT NOT NULL, `accountId` TEXT NOT NULL, `mappingId` TEXT NOT NULL, `kind` TEXT NOT NULL, `baselineName` TEXT NOT NULL, `localName` TEXT, `remoteName` TEXT, `resolution` TEXT, `resolutionContentFingerprint` TEXT, `detectedAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `task_list_sync_settings` (`accountId` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`accountId`))",
    };

    public SchemaOpenHelper(SyncHost database) {
        // Schema version 8 and the identity hash are passed to the superclass as a pair.
        super(database, 8, IDENTITY_HASH);
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        // The statements run one at a time; if one throws, the exception leaves the method and
        // later tables in the array are not created, nor is the identity row.
        for (String sql : TABLES) {
            SQLite.execSQL(connection, sql);
        }
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 with INSERT OR REPLACE means a repeated creation overwrites the single
        // identity row instead of adding a second one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        // Only names the invalidation tracker knows are dropped, so a table it does not track
        // stays in the database.
        for (String table : database.getInvalidationTracker().getTableNames$room_runtime_release()) {
            // Backticks quote each name as TABLES does, and IF EXISTS lets a tracked name with no
            // table on disk pass without an error.
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `" + table + "`");
        }
    }
}
