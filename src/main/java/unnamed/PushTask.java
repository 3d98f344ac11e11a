package unnamed;

/**
 * Writes one sync object through the DAO's adapters: kind 0 upserts it, kind 1 updates it and
 * returns the changed-row count, kind 2 inserts it.
 */
public final class PushTask implements Mapper {
    public final SyncRequestRunner dao;
    public final SyncObjectEntity entity;
    public final int kind;

    public PushTask(SyncRequestRunner dao, SyncObjectEntity entity, int kind) {
        this.dao = dao;
        this.entity = entity;
        this.kind = kind;
    }

    @Override
    public Object execute(Object connection) {
        Database database = (Database) connection;
        switch (kind) {
            case 0:
                dao.coroutines.upsert(database, entity);
                return kotlin.Unit.INSTANCE;
            case 1:
                return dao.itemStore.handle(database, entity);
            default:
                dao.listStore.insert(database, entity);
                return kotlin.Unit.INSTANCE;
        }
    }
}
