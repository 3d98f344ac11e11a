/*
 * Runs one of two guarded SQL UPDATEs, chosen by which constructor built the object, and returns
 * the affected row count from DatabaseUtil.countUpdated as an Integer. Kind 0 marks open
 * sync_conflict rows as resolved. Kind 1 moves a pending_operation from an expected stage to a new
 * one. The statement is closed in finally either way, and any failure is rethrown unchecked.
 */
package unnamed;

import java.time.Instant;

public final class DatabaseUpdate implements Mapper {
    /**
     * The kind value picks the branch in execute, and the other fields change meaning with it.
     * objectKey is bound as accountId in kind 0 and as the operation id in kind 1.
     */
    public final int kind;
    public final Instant timestamp;
    public final String objectKey;
    public final Enum enumValue;
    public final Object target;

    /**
     * Kind 1: the parameter named kind is the new stage and is kept in target, while type is the
     * stage the row must currently be in. holder is not stored.
     */
    public DatabaseUpdate(ResolverHolder holder, OperationStage kind, Instant timestamp, String objectKey, OperationStage type) {
        this.kind = 1;
        this.target = kind;
        this.timestamp = timestamp;
        this.objectKey = objectKey;
        this.enumValue = type;
    }

    /**
     * Kind 0: the ChangeType goes into enumValue, and the string named type is kept in target and
     * bound as the objectKey column.
     */
    public DatabaseUpdate(RecordDao dao, Instant timestamp, String objectKey, ChangeType kind, String type) {
        this.kind = 0;
        this.timestamp = timestamp;
        this.objectKey = objectKey;
        this.enumValue = kind;
        this.target = type;
    }

    @Override
    public final Object execute(Object data) {
        try {
            int kind = this.kind;
            Enum enumValue = this.enumValue;
            String objectKey = this.objectKey;
            Instant timestamp = this.timestamp;
            Object target = this.target;
            int updated;
            switch (kind) {
                case 0: {
                    ChangeType type = (ChangeType) enumValue;
                    String key = (String) target;
                    Database db = (Database) data;
                    // "resolvedAt IS NULL" leaves already-resolved conflicts alone, so running the
                    // same update twice returns 0 the second time.
                    CursorLike statement = db.compileStatement("\n        UPDATE sync_conflict SET resolvedAt = ?\n        WHERE accountId = ? AND type = ? AND objectKey = ? AND resolvedAt IS NULL\n        ");
                    try {
                        // A timestamp that converts to null is bound as SQL NULL instead of
                        // failing.
                        Long value = CalendarWriter2.toEpochMillis(timestamp);
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindLong(1, value);
                        }
                        statement.bindString(2, objectKey);
                        statement.bindString(3, CalendarWriter2.changeTypeName(type));
                        statement.bindString(4, key);
                        statement.execute();
                        updated = DatabaseUtil.countUpdated(db);
                    } finally {
                        statement.close();
                    }
                    break;
                }
                default: {
                    OperationStage newStage = (OperationStage) target;
                    OperationStage expectedStage = (OperationStage) enumValue;
                    Database db = (Database) data;
                    // Acts as a compare-and-set. If another writer has changed the stage or
                    // written an updatedAt later than timestamp, no row matches and 0 is returned.
                    // The same timestamp serves as both the new updatedAt and the upper bound.
                    CursorLike statement = db.compileStatement("\n        UPDATE pending_operation\n        SET stage = ?, updatedAt = ?\n        WHERE id = ? AND stage = ? AND updatedAt <= ?\n        ");
                    try {
                        statement.bindString(1, newStage.name());
                        Long value = CalendarWriter2.toEpochMillis(timestamp);
                        if (value == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindLong(2, value);
                        }
                        statement.bindString(3, objectKey);
                        statement.bindString(4, expectedStage.name());
                        Long limit = CalendarWriter2.toEpochMillis(timestamp);
                        if (limit == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindLong(5, limit);
                        }
                        statement.execute();
                        updated = DatabaseUtil.countUpdated(db);
                    } finally {
                        statement.close();
                    }
                    break;
                }
            }
            // Both branches assign updated before the break, so the row count is always defined
            // here.
            return updated;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; its declared RuntimeException return type only lets this
            // line be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
