package unnamed;

import java.util.List;

public interface NamedLookup {
    public abstract Registry getLookupSource();

    /**
     * Resolves all the names with a single getAll call on the registry.
     */
    public default List lookup(String... names) {
        Registry source = this.getLookupSource();
        return source.getAll(names);
    }
}
