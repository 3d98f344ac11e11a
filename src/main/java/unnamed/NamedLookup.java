/*
 * Lookup over a ValidationContext: the default lookup passes the names to getAll on the source
 * returned by getLookupSource.
 */
package unnamed;

import java.util.List;

public interface NamedLookup {
    public abstract ValidationContext getLookupSource();

    public default List lookup(String... names) {
        ValidationContext source = this.getLookupSource();
        return source.getAll(names);
    }
}
