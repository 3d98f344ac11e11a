package unnamed

import android.content.ContentValues
import java.time.ZoneId

/**
 * A TaskRepository's store over the task provider (the first commit's TaskListSyncResolver store
 * role, split off): provider = ProviderClient(0, resolver), providerCheck = ProviderClient(17,
 * check), taskList = the TaskListConfig worked on. Rows are read with readTask.
 */
class TaskRowStore {
    @JvmField var provider: Any? = null
    @JvmField var zoneId: ZoneId? = null
    @JvmField var taskList: Any? = null
    @JvmField var providerCheck: Any? = null

    private val listId: String get() = (taskList as TaskListConfig).taskListId

    fun queryTasksById(taskId: String): RowList {
        (providerCheck as ProviderClient).checkAvailable()
        return queryTasks("taskListId=? AND taskId=?", arrayOf(listId, taskId))
    }

    /** A null cursor or any failure but a ProviderException is QUERY_FAILED. */
    fun queryTasks(selection: String, selectionArgs: Array<String>): RowList = try {
        val cursor = (provider as ProviderClient).query2(TaskContract.TASKS_URI, TASK_COLUMNS, selection, selectionArgs)
            ?: throw ProviderException(ProviderErrorCode.QUERY_FAILED)
        cursor.use { RowList(buildList { while (it.moveToNext()) add(readTask(it, zoneId!!)) }) }
    } catch (e: ProviderException) {
        throw e
    } catch (_: Exception) {
        throw ProviderException(ProviderErrorCode.QUERY_FAILED)
    }

    /** The configured list's rows that are not marked deleted. */
    fun queryTaskLists(): List<OwnedTaskListRow> = try {
        val cursor = (provider as ProviderClient).query2(TaskContract.TASK_LISTS_URI, LIST_COLUMNS, "taskListId=? AND deleted=?", arrayOf(listId, "0"))
            ?: throw ProviderException(ProviderErrorCode.QUERY_FAILED)
        cursor.use {
            buildList {
                while (it.moveToNext()) {
                    add(OwnedTaskListRow(it.getString(it.getColumnIndexOrThrow("taskListId")), CursorHelper.getStringOrNull(it, "userId"), CursorHelper.getBoolean(it, "deleted")))
                }
            }
        }
    } catch (e: ProviderException) {
        throw e
    } catch (_: Exception) {
        throw ProviderException(ProviderErrorCode.QUERY_FAILED)
    }

    /** Exactly one row of this list with the task id must change. */
    fun updateTask(taskId: String, values: ContentValues) {
        (providerCheck as ProviderClient).checkAvailable()
        val rows = (provider as ProviderClient).update2(TaskContract.TASKS_URI, values, "taskListId=? AND taskId=?", arrayOf(listId, taskId))
        if (rows != 1) throw ProviderException(ProviderErrorCode.MUTATION_COUNT)
    }

    /** Updates the row only while it still carries the lastModified it was read with. */
    fun updateTaskIfUnchanged(row: OwnedTaskRow, values: ContentValues) {
        (providerCheck as ProviderClient).checkAvailable()
        val rows = (provider as ProviderClient).update2(
            TaskContract.TASKS_URI,
            values,
            "id=? AND taskListId=? AND taskId=? AND lastModified=?",
            arrayOf(row.task.id.toString(), listId, row.task.key, row.lastModified.toEpochMilli().toString()),
        )
        if (rows != 1) throw ConflictException()
    }
}
