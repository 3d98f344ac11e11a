/*
 * Builds a list of conflict summaries for display: it queries sync conflicts for the given account
 * ids from the database, turns each into a ConflictSummary carrying a localized line, and, when
 * the item group is enabled, adds one summary per task-list rename conflict. The body runs as a
 * two-state machine keyed by label. State 0 starts the query, which may suspend. State 1 resumes
 * with the query result. The group and rename conflicts are written back into fields before the
 * query so that they survive the suspension. The account ids are cleared once the query has
 * started.
 */
package unnamed

import de.obbevan.supernotecaldav.R
import android.content.Context
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation

/**
 * The four passed to CoroutineLambda is kept as given. The constructor sets only the helper and
 * completion, so the input fields have to be filled in before s first runs.
 */
class CalendarItemsCoroutine(
    @JvmField val syncHelper: CalDavSyncHelper,
    completion: Continuation<Any?>,
) : CoroutineLambda(4, completion), rm {
    /**
     * Resume state: 0 means the query has not started and 1 means its result is arriving. Any
     * other value makes s report an illegal state and return null.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    var accountIds: List<*>? = null

    @JvmField
    var group: ItemGroup? = null

    @JvmField
    var renameConflicts: List<TaskListRenameConflictEntity>? = null

    /**
     * Locals are read from the fields before the label check because, on resume, the label-1 path
     * needs the group and rename conflicts that were stored before suspending.
     */
    override fun s(result: Any?): Any? {
        var value = result
        val syncHelper = this.syncHelper
        val formatter: DisplayFormatter = syncHelper.formatter
        val ids = accountIds
        val group = this.group
        val conflicts = renameConflicts
        val state = label
        if (state != 0) {
            if (state != 1) {
                Logger3.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(value)
        } else {
            ResultChecks.throwOnFailure(value)
            val database: AppDatabase = syncHelper.database
            accountIds = null
            this.group = group
            renameConflicts = conflicts
            label = 1
            // The label is already 1, so if queryItems suspends, the later resume re-enters s with
            // the item list as the result and takes the state-1 branch.
            value = CollectionOps.queryItems(database, ids, this)
            val suspended = COROUTINE_SUSPENDED
            if (value === suspended) {
                return suspended
            }
        }
        val items = value as Iterable<SyncConflict>
        // The list is presized from the conflict count. For example, three conflicts give capacity
        // 3.
        val list = ArrayList<ConflictSummary>(CollectionOps.sizeOrDefault(items))
        for (conflict in items) {
            val args = arrayOfNulls<Any>(2)
            val accountId = conflict.accountId
            val detectedAt: Instant = conflict.detectedAt
            val type = conflict.type
            val context = formatter.context as Context
            args[0] = formatter.getTypeLabel(type)
            args[1] = formatter.formatDateTime(detectedAt)
            val string = context.getString(R.string.conflict_list_item, *args)
            // Only events and tasks that are not local-only before bootstrap can be acted on.
            val actionable = (type == ChangeType.EVENT || type == ChangeType.TASK) &&
                conflict.reason != ConflictReason.PREBOOTSTRAP_LOCAL_ONLY
            list.add(ConflictSummary(accountId, string, detectedAt, actionable))
        }
        val deletedItems: Iterable<*>
        // A null group and a disabled group are treated alike: neither list is built, and li.b
        // takes the place of the rename summaries.
        if (group != null && group.enabled) {
            val deletedList = ArrayList<ConflictSummary>(CollectionOps.sizeOrDefault(conflicts))
            deletedItems = deletedList
            // Here conflicts is assumed non-null whenever the group is enabled. The cast fails if
            // it was never set.
            for (conflict in conflicts as List<TaskListRenameConflictEntity>) {
                val args = arrayOfNulls<Any>(1)
                val id = conflict.id
                val detectedAt: Instant = conflict.detectedAt
                val context = formatter.context as Context
                args[0] = formatter.formatDateTime(detectedAt)
                val string = context.getString(R.string.conflict_list_deleted_list_item, *args)
                // Every rename conflict is marked actionable, unlike sync conflicts, which depend
                // on type and reason. For example, two rename conflicts add two actionable rows.
                deletedList.add(ConflictSummary(id, string, detectedAt, true))
            }
        } else {
            deletedItems = li.b
        }
        return t8.S(t8.N(list, deletedItems), ItemComparator(2))
    }
}
