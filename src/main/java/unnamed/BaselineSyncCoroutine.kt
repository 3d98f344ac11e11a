package unnamed

import kotlinx.coroutines.withContext

suspend fun CalDavSync.requestRemote(
    baseline: SyncObjectEntity,
    request: String,
): Any? {
    val client = store as CalDavClient
    val builder = yo()
    builder.d(null, baseline.url)
    val url = builder.b()
    e0.a(url)
    return withContext(tf.d, sw(request, client, url, null, 0))
}

suspend fun invokeWith(
    target: uy,
    input: cn0,
    block: Function2<Any?, Any?, Any?>,
): Any? = target.e(input, block)

suspend fun runWith(
    owner: z20,
    entry: wh0,
    name: String,
): Any? = z20.a(owner, entry, name)

suspend fun SyncStateRepository.commitBaseline(
    operationId: String,
    baseline: SyncObjectEntity,
) {
    val baselineId = baseline.id
    val objectKey = baseline.objectKey
    val type = baseline.type
    val accountId = baseline.accountId
    val pendingDao = database.pendingOperationDao()
    val operation =
        e0.u(pendingDao.db, true, false, b0(operationId, pendingDao, 13)) as PendingOperation?
            ?: error(
                "pending operation does not exist",
            )
    val targetHash = operation.targetHash
    val operationType =
        operation.kind
    // All intent checks run before any write, so a mismatch leaves both tables unchanged.
    require(operation.state == OperationState.TARGET_VERIFIED) {
        "target must be verified before baseline commit"
    }
    require(operation.accountId == accountId) {
        "intent account does not match baseline"
    }
    require(operation.type == type) {
        "intent type does not match baseline"
    }
    require(operation.objectKey == objectKey) {
        "intent object key does not match baseline"
    }
    // Deletes must leave a tombstone; pushes to the server are checked against the remote hash,
    // all other kinds against the local hash.
    when (operationType) {
        OperationKind.REMOTE_TO_LOCAL_TOMBSTONE,
        OperationKind.LOCAL_TO_REMOTE_DELETE -> {
            require(baseline.deleted) {
                "delete result must be tombstoned"
            }
        }
        OperationKind.LOCAL_TO_REMOTE_CREATE,
        OperationKind.LOCAL_TO_REMOTE_PUT -> {
            require(baseline.remoteHash == targetHash) {
                "verified remote baseline does not match target hash"
            }
        }
        else -> {
            require(baseline.localHash == targetHash) {
                "verified local baseline does not match target hash"
            }
        }
    }
    val existing =
        database.baselineDao()
            .findByKey(
                accountId,
                type,
                objectKey,
            )
    // With no row yet, insert. Otherwise the row id must stay the same and the update must touch
    // exactly one row.
    if (existing == null) {
        val baselineDao = database.baselineDao()
        e0.u(baselineDao.db, false, true, zg0(baselineDao, baseline, 2))
    } else {
        require(existing.id == baselineId) {
            "baseline row id changed for existing object"
        }
        val baselineDao = database.baselineDao()
        val updatedRows =
            e0.u(baselineDao.db, false, true, zg0(baselineDao, baseline, 1)) as Number
        check(updatedRows.toInt() == 1) {
            "baseline update did not affect one row"
        }
    }
    val persistedBaseline =
        database.baselineDao().findById(baselineId)
    // Read back and compare, so a stored row that differs from the verified one stops the commit
    // before the intent is removed.
    check(persistedBaseline == baseline) {
        "verified baseline was not persisted exactly"
    }
    val operationDao = database.pendingOperationDao()
    // The pending operation is deleted last, so it survives any failed check above.
    val deletedRows =
        e0.u(operationDao.db, false, true, b0(11, operationId)) as Number
    check(deletedRows.toInt() == 1) {
        "pending operation disappeared during commit"
    }
}
