/*
 * Serializable value wrapper around a list of categories. It is compared and hashed by list
 * content and printed as the category ids joined by commas.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class TagList implements Serializable {

    public final List items;

    public static final TagList EMPTY = new TagList();

    public TagList(List items) {
        this.items = items;
    }

    public TagList() {
        this.items = Collections.emptyList();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TagList that = (TagList) o;
        return Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items);
    }

    @Override
    public String toString() {
        // An empty list prints as the empty string.
        if (items.isEmpty())
            return "";

        // Each item is cast to Category, so a list holding another type fails here with
        // ClassCastException. Example: ids a and b print as a,b.
        return (String) items.stream().map(p -> (Category)p).map(p -> ((Category) p).getId())
                .collect(Collectors.joining(","));
    }
}
