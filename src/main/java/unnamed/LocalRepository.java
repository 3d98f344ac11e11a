package unnamed;

import java.time.Instant;

/**
 * The sync engine's view of one tablet task list: read, create, update and delete one item, and
 * list the rows the app owns.
 */
public interface LocalRepository {
    LocalSnapshot get(LocalReference target);

    LocalSnapshot create(WriteRequest request);

    LocalSnapshot update(WriteRequest request, LocalSnapshot expectedLocalState);

    LocalSnapshot delete(LocalReference target, Instant modifiedAt, LocalSnapshot expectedLocalState);

    RowList reconcile();
}
