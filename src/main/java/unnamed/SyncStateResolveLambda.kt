/*
 * Performs sync-state writes through RoomCalls.performSuspending and checks their effect. Account
 * replacement, baseline bootstrap and conflict resolution compare a write's numeric result with 1
 * and report mismatches through Logger3 instead of throwing. Bootstrap and resolution also read
 * rows back and compare them with what was written. Only replaceAccount uses the constructor
 * fields, and startRun records a new run.
 */
package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase

import java.time.Instant
import java.util.UUID

class SyncStateResolveLambda(private val remote: RemoteClient, private val oldAccount: Account, private val newAccount: Account, private val listing: CollectionState?, private val instant: Instant){
    suspend fun replaceAccount(){
        val db = remote.database as AppDatabase
        val accountDao = db.accountDao()
        // The block for the old account id must return exactly 1; otherwise a failure is logged
        // and neither the new account nor its collection state is written.
        if ((RoomCalls.performSuspending(accountDao.database, false, true, RoomStatementBlock(1, oldAccount.id)) as Number).toInt() != 1) {
            Logger3.fail("account replacement lost its source row")
            return
        }
        val insertDao = db.accountDao()
        RoomCalls.performSuspending(insertDao.database, false, true, AccountWriteBlock(insertDao, newAccount, 1))
        // When a listing exists, its completedSupported and since values carry over; with a null
        // listing they default to true and newAccount.updatedAt. The last field is the
        // constructor's instant.
        db.collectionStateDao().upsert(
            CollectionState(
                newAccount.id,
                listing?.completedSupported ?: true,
                listing?.since ?: newAccount.updatedAt,
                instant
            )
        )

    }

    suspend fun bootstrapBaseline(remoteSource: BootstrapItem, repository: SyncRepository){
        val database = repository.database
        val _this = remoteSource
        val c =  _this.collectionId
        val localId = _this.remote
        val localStamp = _this.local
        var dao = database.baselineDao()
        val baseline = dao.findByKey(c, localId.key.kind, localId.key.uid)
        val existing = baseline?.id
        // Reusing the stored id keeps the write on the existing row; otherwise an id is composed
        // from "state", the collection id, the kind and the uid.
        val nextKey = existing ?: Ids.compose("state", c, localId.key.kind, localId.key.uid)
        val nextBaseline = Baseline(
            nextKey,
            _this.collectionId,
            localId.key.kind,
            localId.key.uid,
            localId.listRef,
            localId.calendar.name,
            localId.color,
            localId.body,
            localId.createdAt,
            localStamp.syncId,
            localStamp.syncVersion,
            localId.updatedAt,
            localStamp.version,
            false,
            _this.syncedAt,
            PropertyCodec.encode(localId.extras)
        )
        // The write block gets 2 when no baseline exists and 1 otherwise, and only the second case
        // checks for a result of 1 and returns on a mismatch.
        if (baseline == null) {
            dao = database.baselineDao()
            RoomCalls.performSuspending(dao.database, false, true, BaselineWriteBlock(dao, nextBaseline, 2))
        } else {
            dao = database.baselineDao()
            if ((RoomCalls.performSuspending(dao.database, false, true, BaselineWriteBlock(dao, nextBaseline, 1)) as Number).toInt() != 1) {
                Logger3.fail("bootstrap baseline update failed")
                return
            }
        }

        val found = database.baselineDao()
            .findById(nextBaseline.id)
        // A readback that differs from what was written, including a missing row, is only logged.
        if (found != nextBaseline) {
            Logger3.fail("bootstrap baseline readback failed")
        }
    }

    /**
     * Applies the resolution first, then writes only if the stored baseline still equals the one
     * passed in; a missing row logs fail, and a changed row logs reject.
     */
    suspend fun resolveConflict(repository: SyncRepository, conflict: Conflict, baseline: Baseline, resolvedBaseline: Baseline, at: Instant){
        val database = repository.database
        repository.applyResolution(conflict)
        var dao = database.baselineDao()
        var found = dao.findById(baseline.id)
        if (found == null) {
            Logger3.fail("conflict baseline disappeared")
        } else if (found != baseline) {
            Logger3.reject("conflict baseline changed during resolution")
        } else {
            dao = database.baselineDao()
            // Each write must return 1, and a mismatch returns at once, so a failed baseline
            // update leaves the conflict unmarked.
            if ((RoomCalls.performSuspending(dao.database, false, true, BaselineWriteBlock(dao, resolvedBaseline, 1)) as Number).toInt() != 1) {
                Logger3.fail("conflict baseline update failed")
                return
            }
            val conflictDao = database.conflictDao()
            if ((RoomCalls.performSuspending(conflictDao.database, false, true, ConflictResolveBlock(conflictDao, at, conflict.id)) as Number).toInt() != 1) {
                Logger3.fail("conflict disappeared during resolution")
                return
            }

            // If the baseline readback differs, it is reported and the conflict's resolvedAt is
            // not checked.
            found = database.baselineDao()
                .findById(resolvedBaseline.id)
            if (found != resolvedBaseline) {
                Logger3.fail("resolved baseline readback failed")
            } else if (
                database.conflictDao()
                    .findById(conflict.id)?.resolvedAt != at
            ) {
                Logger3.fail("resolved conflict readback failed")
            }
        }
    }

    /**
     * prepareRun receives the same instant that becomes the run's start time, before the run row
     * is written.
     */
    suspend fun startRun(runner: SyncRunner, collectionId: String, trigger: SyncTrigger): SyncRun{
        val now = runner.clock.instant()
        runner.prepareRun(collectionId, now)
        val runId = UUID.randomUUID().toString()
        // A new run starts as RUNNING in the INVENTORY phase, with a random UUID id and zeroed
        // numeric fields.
        val run = SyncRun(
            runId,
            collectionId,
            trigger,
            SyncRunStatus.RUNNING,
            SyncRunPhase.INVENTORY,
            now,
            null,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            RunDetails.EMPTY,
            0,
            0
        )
        val runDao = runner.database.syncRunDao()
        // The write result is not checked, and the caller receives the in-memory run rather than a
        // readback.
        RoomCalls.performSuspending(runDao.database, false, true, SyncRunWriteBlock(runDao, run, 0))
        return run
    }
}
