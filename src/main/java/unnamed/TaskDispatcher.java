/*
 * Runs one step chosen by selector, with first and second as its operands. Most cases pass the
 * connection and the second object to a writer or adapter reached through first, then return Unit.
 * Cases 6, 9 and 16 run their own SQL and return the changed-row count. Case 10 returns an
 * inserted row id. Case 4 treats the input as a call result rather than a connection. The second
 * constructor fixes selector 6, which deletes a pending operation by id and stage.
 */
package unnamed;

// Performs one database action on the given connection; the selector picks which one.
public final class TaskDispatcher implements Mapper {
   public final int selector;
   public final Object first;
   public final Object second;

   public TaskDispatcher(int selector, Object first, Object second) {
      this.selector = selector;
      this.first = first;
      this.second = second;
   }

   public TaskDispatcher(String operationId, ResolverHolder resolverHolder, OperationStage stage) {
      this.selector = 6;
      this.first = operationId;
      this.second = stage;
   }

   @Override
   public final Object execute(Object input) {
      // Each case casts first, second and input to the types it expects, so pairing a selector
      // with the wrong objects fails with ClassCastException.
      switch(this.selector) {
      case 0: {
         ((RecordDao)this.first).writer.insert((SqlConnection)input, (ConflictEntity)this.second);
         break;
      }
      case 1: {
         ((PairDao)this.first).writer.handle((SqlConnection)input, (StringPair2)this.second);
         break;
      }
      // Ignores input and only removes the second object's callbacks from the handler held by
      // first.
      case 2: {
         ((HandlerHolder)this.first).handler.removeCallbacks((ScheduledCallback)this.second);
         break;
      }
      case 3: {
         ((RecordStore)this.first).adapter.handle((SqlConnection)input, (StoredRecord)this.second);
         break;
      }
      // Here input is a call result: the job is cancelled before the consumer receives that
      // result.
      case 4: {
         Cancelable job = (CancelableJob)this.first;
         ResultConsumer consumer = (ResultConsumer)this.second;
         CallResult result = (CallResult)input;
         job.cancel(null);
         consumer.accept(result);
         break;
      }
      case 5: {
         ((ResolverHolder)this.first).journal.handle((SqlConnection)input, (PendingOperation)this.second);
         break;
      }
      // Deletes the pending operation only while it is still at the given stage, compared by enum
      // name. Returns 0 when the row is missing or has moved to another stage.
      case 6: {
         String operationId = (String)this.first;
         OperationStage stage = (OperationStage)this.second;
         SqlConnection connection = (SqlConnection)input;
         SqlStatement statement = connection.prepare("DELETE FROM pending_operation WHERE id = ? AND stage = ?");
         try {
            statement.bindText(1, operationId);
            statement.bindText(2, stage.name());
            statement.step();
            return AtomicUpdaterBase.changedRows(connection);
         } finally {
            // Closed in finally, so the statement is released even if binding or stepping throws.
            statement.close();
         }
      }
      case 7: {
         ((EntryStore)this.first).adapter.handle((SqlConnection)input, (StoredEntry)this.second);
         break;
      }
      case 8: {
         ((ConfigDao)this.first).entityInsertionAdapterOfConfigBundle.insert((SqlConnection)input, (Config)this.second);
         break;
      }
      // Removes every failure row recorded for one account and collection and returns how many
      // were removed.
      case 9: {
         String accountId = (String)this.first;
         String collectionUrl = (String)this.second;
         SqlConnection connection = (SqlConnection)input;
         SqlStatement statement = connection.prepare("DELETE FROM resource_failure WHERE accountId = ? AND collectionUrl = ?");
         try {
            statement.bindText(1, accountId);
            statement.bindText(2, collectionUrl);
            statement.step();
            return AtomicUpdaterBase.changedRows(connection);
         } finally {
            statement.close();
         }
      }
      // INSERT OR IGNORE leaves an existing conflicting lease row untouched instead of failing.
      case 10: {
         Coordinator coordinator = (Coordinator)this.first;
         SyncLeaseEntity lease = (SyncLeaseEntity)this.second;
         SqlConnection connection = (SqlConnection)input;
         ColumnIndex adapter = coordinator.helper;
         SqlStatement statement = connection.prepare("INSERT OR IGNORE INTO `sync_lease` (`name`,`owner`,`acquiredAt`,`expiresAt`) VALUES (?,?,?,?)");
         try {
            adapter.bind(statement, lease);
            statement.step();
         } catch (Throwable e) {
            // closeFinally closes the statement and attaches any close failure to e as suppressed
            // before e is rethrown.
            kotlin.jdk7.AutoCloseableKt.closeFinally(statement, e);
            throw e;
         }
         kotlin.jdk7.AutoCloseableKt.closeFinally(statement, null);
         // Row id of the inserted lease, or -1 when the insert was ignored.
         long rowId;
         // A changed-row count of 0 means the insert was ignored, so -1 is returned. Otherwise
         // last_insert_rowid, which an ignored insert leaves unchanged, would report an older row.
         if (AtomicUpdaterBase.changedRows(connection) == 0) {
            rowId = -1L;
         } else {
            // Queried on the same connection because SQLite tracks last_insert_rowid per
            // connection.
            SqlStatement lastId = connection.prepare("SELECT last_insert_rowid()");
            try {
               lastId.step();
               rowId = lastId.getLong(0);
            } catch (Throwable e) {
               kotlin.jdk7.AutoCloseableKt.closeFinally(lastId, e);
               throw e;
            }
            kotlin.jdk7.AutoCloseableKt.closeFinally(lastId, null);
         }
         return rowId;
      }
      case 11: {
         ((MediaSourceFactory)this.first).sink.handle((SqlConnection)input, (DiskSegment)this.second);
         break;
      }
      case 12: {
         ((SessionRepository)this.first).adapter.insert((SqlConnection)input, (TaskListMapping)this.second);
         break;
      }
      case 13: {
         ((ConfigFetcher)this.first).adapter.insert((SqlConnection)input, (TaskListRenameConflictEntity)this.second);
         break;
      }
      case 14: {
         ((ItemStore)this.first).adapter.insert((SqlConnection)input, (StoredItem)this.second);
         break;
      }
      case 15: {
         ((RowStore)this.first).adapter.handle((SqlConnection)input, (StoredRow)this.second);
         break;
      }
      // Stores the state as the integer code from stateToInt and returns rows changed, 0 when no
      // workspec has that id.
      case 16: {
         androidx.work.WorkInfo.State state = (androidx.work.WorkInfo.State)this.first;
         String id = (String)this.second;
         SqlConnection connection = (SqlConnection)input;
         SqlStatement statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?");
         try {
            statement.bindLong(1, AtomicUpdaterBase.stateToInt(state));
            statement.bindText(2, id);
            statement.step();
            return AtomicUpdaterBase.changedRows(connection);
         } finally {
            statement.close();
         }
      }
      // Stores the output serialized to bytes. Unlike case 16, it returns Unit rather than a row
      // count.
      case 17: {
         androidx.work.Data output = (androidx.work.Data)this.first;
         String id = (String)this.second;
         SqlConnection connection = (SqlConnection)input;
         SqlStatement statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?");
         try {
            statement.bindBlob(1, output.toByteArray());
            statement.bindText(2, id);
            statement.step();
         } finally {
            statement.close();
         }
         break;
      }
      // Any selector outside 0 to 17 falls through to the object-store adapter.
      default: {
         ((ObjectStore)this.first).adapter.handle((SqlConnection)input, (StoredObject)this.second);
      }
      }

      // Only cases that break reach this line. Cases with their own result return earlier.
      return Unit.INSTANCE;
   }
}
