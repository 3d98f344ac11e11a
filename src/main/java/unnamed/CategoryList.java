/*
 * Holds a read-only ordered list of items and compares, hashes and prints by that list. Shorter
 * lists order first; lists of equal length that differ are ranked by a count that
 * RuleFilterPredicate produces over the other list's items.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class CategoryList implements ListSource, Comparable
{
    public final List items;

    public CategoryList()
    {
        this(Collections.EMPTY_LIST);
    }

    public CategoryList(List items)
    {
        // The read-only view wraps the passed list, so later changes to that list show through
        // here.
        this.items = Collections.unmodifiableList(items);
    }

    @Override
    public int compareTo(Object o)
    {
        final CategoryList other = (CategoryList) o;
        if (this.items.equals(other.items))
        {
            return 0;
        } else
        {
            final int diff = this.items.size() - other.items.size();
            // Example: sizes 3 and 5 give -2; equal sizes fall through to counting matches in the
            // other list.
            return diff != 0 ? diff : (int) other.items.stream().filter(new RuleFilterPredicate(5, this)).count();
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        } else
        {
            return o != null && CategoryList.class == o.getClass() ? Objects.equals(this.items, ((CategoryList) o).items) : false;
        }
    }

    @Override
    public List getAll()
    {
        return items;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(items);
    }

    @Override
    public String toString()
    {
        // Items are converted and joined with a leading separator, so items converting to a and b
        // give ";a;b"; an empty list gives "".
        return !this.items.isEmpty() ? (String) this.items.stream().map(new ConversionFunction(25))
                .collect(Collectors.joining(";", ";", "")) : "";
    }
}
