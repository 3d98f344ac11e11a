package unnamed;

import java.util.List;

/**
 * Rows read from a tablet provider, in cursor order; the list cannot be changed.
 */
public final class RowList extends IndexedList {
    private final Object[] rows;

    public RowList(List<?> rows) {
        this.rows = rows.toArray();
    }

    @Override
    public int count() {
        return rows.length;
    }

    @Override
    public Object removeAt(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object get(int i) {
        return rows[i];
    }
}
