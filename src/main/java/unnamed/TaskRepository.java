/*
 * Maps local task snapshots onto rows of a tasks content provider, keyed by a task id within one
 * configured task list. Reads go through a TaskRowStore that shares this repository's zone and
 * list configuration. Writes build a full ContentValues row, insert or update it, then query the
 * row again and turn that read-back row into the LocalSnapshot they return. Updates and deletes
 * first compare the current row's snapshot with the caller's expected state and throw
 * ConflictException on a difference. reconcile cleans the list by removing content-identical
 * duplicates and rewriting one status value.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * LocalRepository over the tasks content provider. Every write reads the row back and checks it,
 * and throws ProviderException with a ProviderErrorCode instead of returning a snapshot when the
 * result is ambiguous or differs.
 */
public final class TaskRepository implements LocalRepository {

  public final TaskRowStore store;
  public final ZoneId zoneId;
  public final Clock clock;
  public final TaskListConfig taskList;
  public final ProtocolUtils cache;

  /**
   * Wires one ContentResolver into both the write client and the availability check. The store
   * gets the same zone and list config the repository keeps, so write and row reads convert dates
   * in one zone. The zone is the system default captured here, and later changes to the default
   * are not picked up.
   */
  public TaskRepository(
      ContentResolver client,
      TaskListConfig config,
      int flags) {
    ZoneId zoneId = ZoneId.systemDefault();
    Clock clock = Clock.systemUTC();
    // bit 8 set means the caller left the task list configuration at its default
    if ((flags & 8) != 0) {
      config = TaskListConfig.DEFAULT;
    }
    ProviderClient provider = new ProviderClient(0, client);
    ProviderCheck check = new ProviderCheck(client, 1);
    ProtocolUtils cache = new ProtocolUtils(20);
    this.zoneId = zoneId;
    this.clock = clock;
    this.taskList = config;
    this.cache = cache;
    TaskRowStore store = new TaskRowStore();
    store.provider = provider;
    store.zoneId = this.zoneId;
    store.taskList = config;
    store.providerCheck = new ProviderClient(17, check);
    this.store = store;
  }

  @Override
  public final LocalSnapshot get(LocalReference target) {
    // Looks rows up by the target's provider key. No row means the task is absent and null is
    // returned, while more than one row cannot be mapped to a single task and is reported as
    // AMBIGUOUS_IDENTITY.
    var matches = this.store.queryTasksById(target.providerKey);
    return switch (matches.count()) {
      case 0 -> null;
      case 1 -> toResult((OwnedTaskRow) Lists.single(matches), target);
      default -> {
        SyncLog.throwComparisonFailure(ProviderErrorCode.AMBIGUOUS_IDENTITY);
        yield null;
      }
    };
  }

  @Override
  public final LocalSnapshot create(WriteRequest request) {
    return write(request, null);
  }

  @Override
  public final LocalSnapshot update(WriteRequest request, LocalSnapshot expectedLocalState) {
    return write(request, expectedLocalState);
  }

  @Override
  public final LocalSnapshot delete(LocalReference target, Instant modifiedAt, LocalSnapshot expectedLocalState) {
    var matches = this.store.queryTasksById(target.providerKey);
    var current = (OwnedTaskRow) Lists.firstOrNull(matches);
    var currentSnapshot = current == null ? null : toResult(current, target);
    // The conflict check runs before anything else, so an unexpected current row, or an unexpected
    // absence, fails with ConflictException and nothing is written.
    if (!CursorReader.matchesExpected(currentSnapshot, expectedLocalState)) {
      throw new ConflictException();
    }
    // A task that is already gone counts as deleted: the snapshot carries no row id and is stamped
    // with the current clock time.
    if (matches.isEmpty()) {
      return CursorReader.snapshotOf(target, null, clock.instant());
    }
    if (matches.count() != 1) {
      SyncLog.throwComparisonFailure(ProviderErrorCode.AMBIGUOUS_IDENTITY);
      return null;
    }

    // Deletion is soft: the row is flagged deleted and cancelled, and its lastModified is set to
    // the caller's time. The update goes through updateTaskIfUnchanged on the row just read rather
    // than removing it.
    ContentValues values = ContentPairs.toContentValues(
      new ContentPair("deleted", Boolean.TRUE),
      new ContentPair("status", "cancelled"),
      new ContentPair("lastModified", modifiedAt.toEpochMilli()));
    store.updateTaskIfUnchanged((OwnedTaskRow) Lists.single(matches), values);

    // The provider may either drop the row or keep it flagged, and both outcomes count as success.
    // If the row is gone, the snapshot reuses the id of the row read before the update.
    var deleted = this.store.queryTasksById(target.providerKey);
    if (deleted.isEmpty()) {
      var task = (OwnedTaskRow) Lists.single(matches);
      Long id = task.task.id;
      return CursorReader.snapshotOf(target, id, clock.instant());
    }
    var exists = (OwnedTaskRow) Lists.singleOrNull(deleted);
    if (exists == null) {
      SyncLog.throwComparisonFailure(deleted.isEmpty() ? ProviderErrorCode.READBACK_MISSING : ProviderErrorCode.AMBIGUOUS_IDENTITY);
      return null;
    }
    // A row that survives but is not flagged deleted means the update did not take effect, and is
    // reported as READBACK_MISMATCH.
    if (exists.isDeleted()) {
      Long id = exists.task.id;
      return CursorReader.snapshotOf(target, id, clock.instant());
    }
    SyncLog.throwComparisonFailure(ProviderErrorCode.READBACK_MISMATCH);
    return null;
  }

  /**
   * Normalises the configured task list. It checks provider availability, removes duplicate task
   * ids, and moves non-pending "notStarted" rows to "needsAction". It throws ProviderException,
   * with some deletions possibly already applied, when duplicates cannot be resolved.
   */
  @Override
  public final RowList reconcile() {
    ((ProviderClient) store.providerCheck).checkAvailable();
    // Every query and delete below is scoped to this list id, so rows of other lists are not
    // touched.
    TaskListConfig config = (TaskListConfig) store.taskList;
    RowList sorted = this.store.queryTasks(
      "taskListId=?",
      new String[]{config.taskListId});

    // group the rows of this task list by their task id
    LinkedHashMap<String, List<OwnedTaskRow>> groups = new LinkedHashMap<>();
    ListIterator iterator = sorted.listIterator(0);
    while (iterator.hasNext()) {
      OwnedTaskRow task = (OwnedTaskRow) iterator.next();
      String taskId = task.task.key;
      List<OwnedTaskRow> group = groups.get(taskId);
      if (group == null) {
        group = new ArrayList<>();
        groups.put(taskId, group);
      }
      group.add(task);
    }
    // Only ids with two or more rows need work. For rows with ids [a, b, a], the single duplicate
    // group is [a, a], kept in first-seen order by the LinkedHashMap.
    ArrayList<List<OwnedTaskRow>> duplicates = new ArrayList<>();
    for (List<OwnedTaskRow> group : groups.values()) {
      if (group.size() > 1) {
        duplicates.add(group);
      }
    }

    if (!duplicates.isEmpty()) {
      // duplicates are only resolved when all of them carry the same content (digest)
      for (List<OwnedTaskRow> group : duplicates) {
        // Each row of a group is compared with the group's first row. One differing digest aborts
        // before any delete has run, so a mismatch leaves the provider unchanged.
        for (OwnedTaskRow task : group) {
          OwnedTaskRow first = (OwnedTaskRow) Lists.first(group);
          if (!task.digest.equals(first.digest)) {
            SyncLog.throwComparisonFailure(ProviderErrorCode.AMBIGUOUS_IDENTITY);
            return null;
          }
        }
      }
      for (List<OwnedTaskRow> group : duplicates) {
        // Sorts each group with RowComparator(15), keeps the first row and deletes the rest. Each
        // delete matches row id, list id and task id together, so the call targets that one row.
        Iterator sortedGroup = Lists.tail(Lists.sortedWith(group, new RowComparator(15))).iterator();
        while (sortedGroup.hasNext()) {
          OwnedTaskRow task = (OwnedTaskRow) sortedGroup.next();
          ProviderClient provider = (ProviderClient) store.provider;
          Uri tasksUri = TaskContract.TASKS_URI;
          String[] args = new String[]{
            String.valueOf(task.task.id),
            config.taskListId,
            task.task.key};
          int deleted = ((ContentResolver) provider.state).delete(tasksUri, "id=? AND taskListId=? AND taskId=?", args);
          // Anything but exactly one deleted row stops the pass with MUTATION_COUNT. Deletions
          // already made in earlier iterations stay in place.
          if (deleted != 1) {
            SyncLog.throwComparisonFailure(ProviderErrorCode.MUTATION_COUNT);
            return null;
          }
        }
      }
      // Re-reads the list and requires the set of task ids to be as large as the row count. Rows
      // [a, b] give a set of 2 and pass, while any id still appearing twice shrinks the set and
      // fails.
      sorted = this.store.queryTasks(
        "taskListId=?",
        new String[]{config.taskListId});
      ArrayList<String> taskIds = new ArrayList<>(Iterables.sizeOrDefault(sorted));
      ListIterator rows = sorted.listIterator(0);
      while (rows.hasNext()) {
        taskIds.add(((OwnedTaskRow) rows.next()).task.key);
      }
      if (Lists.toList(Lists.toMutableSet(taskIds)).size() != sorted.count()) {
        SyncLog.throwComparisonFailure(ProviderErrorCode.AMBIGUOUS_IDENTITY);
        return null;
      }
    }

    ArrayList<OwnedTaskRow> notStarted = new ArrayList<>();
    ListIterator rows = sorted.listIterator(0);
    while (rows.hasNext()) {
      OwnedTaskRow task = (OwnedTaskRow) rows.next();
      boolean isNotStarted = task.taskDetails.status.equals("notStarted");
      // Rows flagged deleted keep their status untouched.
      if (!task.taskSource.state.deleted && isNotStarted) {
        notStarted.add(task);
      }
    }
    // Each qualifying row is moved to needsAction through updateTask by task id. At this point
    // every id in sorted maps to one row.
    for (OwnedTaskRow task : notStarted) {
      ContentValues detail = ContentPairs.toContentValues(new ContentPair("status", "needsAction"));
      this.store.updateTask(
        task.task.key,
        detail);
    }
    // With no status change, the list already read is returned. Otherwise the list is queried
    // again so the caller sees the rewritten statuses.
    if (notStarted.isEmpty()) {
      return sorted;
    }
    return this.store.queryTasks(
        "taskListId=?",
        new String[]{config.taskListId});
  }

  /**
   * A deleted row yields a snapshot without an item. Any exception while building the item
   * throws ProviderException (READBACK_MISMATCH).
   */
  public final LocalSnapshot toResult(
      OwnedTaskRow row,
      LocalReference target) {
    boolean deleted = row.isDeleted();
    TaskId taskRow = row.task;
    long id = taskRow.id;
    if (deleted) {
      return CursorReader.snapshotOf(target, id, clock.instant());
    }

    TaskItem item;
    try {
      item = row.getComponent(target);
    } catch (Exception exception) {
      SyncLog.throwComparisonFailure(ProviderErrorCode.READBACK_MISMATCH);
      return null;
    }
    // The semantic hash is computed from the item just parsed, which lets write compare it with
    // the hash of the item it meant to store. The current clock time stamps the snapshot.
    return new LocalSnapshot(
      target.reference,
      id,
      taskRow.key,
      item,
      ProtocolUtils.hashTask(item),
      false,
      clock.instant());
  }

  /**
   * Shared by create, which passes no expected state, and by update. It builds the full row from
   * the request, checks the expected state, inserts or updates, then validates the read-back row
   * before returning its snapshot.
   */
  public final LocalSnapshot write(
      WriteRequest write,
      LocalSnapshot expectedLocalState) {
    LocalReference target = write.target;
    TaskItem task = (TaskItem) write.calendarItem;
    String id = target.providerKey;

    // Status matching ignores case and falls back to needsAction. "COMPLETED" becomes completed,
    // while "IN-PROCESS" or any unrecognised value becomes needsAction.
    String status;
    var value = task.status;
    if (value.equalsIgnoreCase("completed")) {
      status = "completed";
    } else if (value.equalsIgnoreCase("cancelled")) {
      status = "cancelled";
    } else {
      status = "needsAction";
    }
    
    // The request's observed time serves as lastModified on the task row and on a new list, as
    // createTime of a new list, and as the completion time when the item has none.
    Instant completedAt = write.observedAt;
    
    long dueAt;
    
    // The due time prefers the due value and falls back to start. With neither, 0 is stored.
    DateTimeValue best = task.due;
    if (best == null) {
      best = task.start;
    }

    if (best == null) {
      dueAt = 0;
    } else {
      LocalDate localDate;
      // Date-only and floating values are placed in the repository's zone. A floating 09:00 with
      // the zone at UTC+2 becomes 07:00 UTC in epoch milliseconds, and a date becomes midnight of
      // that day in the zone. Zoned instants are used as they are.
      if (best instanceof DateValue) {
        localDate = ((DateValue) best).value;
        dueAt = localDate.atStartOfDay(zoneId)
            .toInstant()
            .toEpochMilli();
      } else if (best instanceof ZonedInstant) {
        dueAt = ((ZonedInstant) best).instant.toEpochMilli();
      } else if (best instanceof FloatingDateTime) {
        LocalDateTime floatingDateTime = ((FloatingDateTime) best).value;
        dueAt = floatingDateTime.atZone(zoneId).toInstant().toEpochMilli();
      } else {
        // Any other value kind stops the write before anything is sent to the provider.
        SyncLog.warnUnsupported();
        return null;
      }
    }
    
    long completedTime;
    // completedTime is set only for completed tasks, taken from the item's completion instant or
    // else the observed time. Every other status stores 0.
    if (status.equals("completed")) {
      Instant completedInstant = task.completed;
      if (completedInstant == null) {
        completedInstant = completedAt;
      }
      completedTime = completedInstant.toEpochMilli();
    } else {
      completedTime = 0;
    }

    // Writes every column explicitly, so an update overwrites all fields rather than merging. Null
    // recurrence and reminder off are the values the read-back check below insists on. deleted is
    // true only for cancelled tasks, and both sort-time columns repeat the due time.
    ContentValues values = ContentPairs.toContentValues(
        new ContentPair("taskListId", taskList.taskListId),
        new ContentPair("taskId", id),
        new ContentPair("title", task.summary),
        new ContentPair("detail", task.description),
        new ContentPair("lastModified", completedAt.toEpochMilli()),
        new ContentPair("recurrence", null),
        new ContentPair("isReminderOn", Boolean.FALSE),
        new ContentPair("status", status),
        new ContentPair("importance", "normal"),
        new ContentPair("dueTime", dueAt),
        new ContentPair("completedTime", completedTime),
        new ContentPair("links", ""),
        new ContentPair("deleted", status.equalsIgnoreCase("cancelled")),
        new ContentPair("hasSync", Boolean.FALSE),
        new ContentPair("sort", 0),
        new ContentPair("sortCompleted", 0),
        new ContentPair("sortTime", dueAt),
        new ContentPair("plannedSort", 0),
        new ContentPair("plannedSortTime", dueAt));
    
    var matches = this.store.queryTasksById(id);
    ProviderClient provider = (ProviderClient) store.provider;
    ProviderClient providerCheck = (ProviderClient) store.providerCheck;
    var current = (OwnedTaskRow) Lists.firstOrNull(matches);
    var currentSnapshot = current != null ? toResult(current, target) : null;
    // create passes no expected state, so the conflict check is skipped there. An update whose
    // current snapshot differs from the expected one fails before anything is written.
    if (expectedLocalState != null && !CursorReader.matchesExpected(currentSnapshot, expectedLocalState)) {
      throw new ConflictException();
    }
    // No row yet means an insert, which first needs a usable task list; an empty provider gets the
    // configured list inserted.
    if (matches.isEmpty()) {
      TaskListConfig config = (TaskListConfig) store.taskList;
      String taskListId = config.taskListId;
      providerCheck.checkAvailable();
      var lists = store.queryTaskLists();
      // create the task list first when the provider has none yet
      if (lists.isEmpty()) {
        ContentValues listValues = ContentPairs.toContentValues(
            new ContentPair("taskListId", taskListId),
            new ContentPair("userId", "mailbox-caldav"),
            new ContentPair("title", config.title),
            new ContentPair("lastModified", completedAt.toEpochMilli()),
            new ContentPair("deleted", Boolean.FALSE),
            new ContentPair("hasSync", Boolean.FALSE),
            new ContentPair("createTime", completedAt.toEpochMilli()));
        Uri taskListsUri = TaskContract.TASK_LISTS_URI;
        if (((ContentResolver) provider.state).insert(taskListsUri, listValues) == null) {
          SyncLog.throwComparisonFailure(ProviderErrorCode.INSERT_FAILED);
          return null;
        }
        lists = store.queryTaskLists();
      }
      // Only the first returned list is inspected. It must carry the configured id and must not be
      // deleted, and when ownedOnly is set it must have the userId this repository writes when it
      // creates a list.
      var list = (OwnedTaskListRow) Lists.firstOrNull(lists);
      if (list == null) {
        SyncLog.throwComparisonFailure(ProviderErrorCode.TASK_LIST_INVALID);
        return null;
      }
      if (!list.taskListId.equals(taskListId)
          || config.ownedOnly && !Comparison.equalsNullSafe(list.userId, "mailbox-caldav")
          || list.deleted) {
        SyncLog.throwComparisonFailure(ProviderErrorCode.TASK_LIST_INVALID);
        return null;
      }
      // Availability is checked again right before the task insert. A null insert URI is reported
      // as INSERT_FAILED.
      providerCheck.checkAvailable();
      Uri tasksUri = TaskContract.TASKS_URI;
      if (((ContentResolver) provider.state).insert(tasksUri, values) == null) {
        SyncLog.throwComparisonFailure(ProviderErrorCode.INSERT_FAILED);
        return null;
      }
    } else {
      // Updates require exactly one existing row. Without an expected state, updateTask writes by
      // task id; with one, updateTaskIfUnchanged is given the row that was compared against that
      // state.
      if (matches.count() != 1) {
        SyncLog.throwComparisonFailure(ProviderErrorCode.AMBIGUOUS_IDENTITY);
        return null;
      }
      if (expectedLocalState == null) {
        store.updateTask(id, values);
      } else {
        store.updateTaskIfUnchanged((OwnedTaskRow) Lists.single(matches), values);
      }
    }

    // Reads the row back. No row gives READBACK_MISSING and several rows give AMBIGUOUS_IDENTITY.
    var row = store.queryTasksById(id);
    var readback = (OwnedTaskRow) Lists.singleOrNull(row);
    if (readback == null) {
      SyncLog.throwComparisonFailure(row.isEmpty() ? ProviderErrorCode.READBACK_MISSING : ProviderErrorCode.AMBIGUOUS_IDENTITY);
      return null;
    }
    TaskId readbackRow = readback.task;
    // The readback must sit in the configured list under the same task id and carry no recurrence
    // and no reminder.
    if (readbackRow.reference.equals(taskList.taskListId)
        && readbackRow.key.equals(id)) {
      TaskFlags flags = readback.taskSource.state;
      if (flags.recurrence == null && !flags.reminderOn) {
        // Cancelled tasks are written with deleted set, so their hash is not compared. Every other
        // status must read back to the same semantic hash as the item written, else
        // READBACK_MISMATCH is raised.
        boolean cancelled = task.status.equalsIgnoreCase("cancelled");
        var result = toResult(readback, LocalReference.copy(target, null, write.calendarItem, 31));
        if (!cancelled) {
          if (!Comparison.equalsNullSafe(result.semanticHash, ProtocolUtils.hashTask(task))) {
            SyncLog.throwComparisonFailure(ProviderErrorCode.READBACK_MISMATCH);
            return null;
          }
        }
        return result;
      }
    }
    // Reached when the read-back row sits in another list, has another id, or has a recurrence or
    // reminder set.
    SyncLog.throwComparisonFailure(ProviderErrorCode.READBACK_MISMATCH);
    return null;
  }
}
