package unnamed;

import java.time.Instant;

/**
 * The sync engine's view of one tablet task list: read, create, update and delete one item, and
 * list the rows the app owns.
 */
public interface LocalRepository extends ItemResolver {
    LocalSnapshot get(LocalReference target);

    LocalSnapshot create(WriteRequest request);

    LocalSnapshot update(WriteRequest request, LocalSnapshot expectedLocalState);

    LocalSnapshot delete(LocalReference target, Instant modifiedAt, LocalSnapshot expectedLocalState);

    RowList reconcile();

    @Override
    default LocalSnapshot resolveAbsent(LocalReference target) {
        return get(target);
    }

    @Override
    default LocalSnapshot resolveChange(WriteRequest change, LocalSnapshot expected) {
        return expected == null || expected.deleted ? create(change) : update(change, expected);
    }

    @Override
    default LocalSnapshot resolve(LocalReference target, Instant modifiedAt, LocalSnapshot expected) {
        return delete(target, modifiedAt, expected);
    }
}
