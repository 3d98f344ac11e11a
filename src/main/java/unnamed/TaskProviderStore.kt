package unnamed

import android.content.ContentValues
import java.time.ZoneId

// TaskListSyncResolver's task-provider store role (TaskRepository: first = the provider bridge,
// second = the zone, third = the task list, fourth = the provider check): the reads and writes
// that need the task row type (TaskRecord, readTask).

    fun TaskListSyncResolver.updateTaskIfUnchanged(record: TaskRecord, cv: ContentValues) {
        (fourth as PlatformBridge).ensureAccess()
        val key = record.key
        // Optimistic update: the row must still carry the lastModified, in epoch milliseconds,
        // that was read with the record. Any other row count means someone else changed or removed
        // the task.
        val rows = (first as PlatformBridge).update(
            TaskContract.TASKS_URI,
            cv,
            "id=? AND taskListId=? AND taskId=? AND lastModified=?",
            arrayOf(
                key.rowId.toString(),
                (third as TaskListRef).id,
                key.taskId,
                record.lastModified.toEpochMilli().toString(),
            ),
        )
        if (rows != 1) throw EntityModifiedElsewhere()
    }

    fun TaskListSyncResolver.queryTask(taskId: String): List<TaskRecord> = run {
        (fourth as PlatformBridge).ensureAccess()
        queryTasks("taskListId=? AND taskId=?", arrayOf((third as TaskListRef).id, taskId))
    }

    fun TaskListSyncResolver.queryTasks(selection: String, selectionArgs: Array<String>): List<TaskRecord> = try {
        val cursor = (first as PlatformBridge).query(
            TaskContract.TASKS_URI,
            TaskProviderSchema.TASK_PROJECTION,
            selection,
            selectionArgs,
        ) ?: throw ProviderException(ProviderFault.QUERY_FAILED)
        cursor.use {
            buildList {
                while (it.moveToNext()) {
                    add(TaskProviderSchema.readTask(it, second as ZoneId))
                }
            }
        }
    } catch (e: ProviderException) {
        throw e
    } catch (_: Exception) {
        raiseProviderFault(ProviderFault.QUERY_FAILED)
    }

val TaskProviderSchema.TASK_PROJECTION: Array<String> get() = TASK_COLUMNS

fun TaskProviderSchema.readTask(cursor: android.database.Cursor, zoneId: ZoneId): TaskRecord = unnamed.readTask(cursor, zoneId)

// The row parts as the store role reads them (readTask builds TaskId(row id, task id, list id)).
val OwnedTaskRow.key: TaskId get() = task
val TaskId.rowId: Long get() = id
val TaskId.taskId: String get() = key
