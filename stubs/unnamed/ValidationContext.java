// Stand-in for ical4j's ComponentList under the copy's name (the subcomponents a component holds).
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class ValidationContext {
    public final List<Component> items;

    public ValidationContext() {
        this(Collections.emptyList());
    }

    public ValidationContext(List<Component> items) {
        this.items = Collections.unmodifiableList(items);
    }

    /** The components with any of the names, in list order. */
    public List<Component> getAll(String... names) {
        List<String> wanted = Arrays.asList(names);
        return items.stream().filter(c -> wanted.stream().anyMatch(c.name::equalsIgnoreCase)).collect(Collectors.toList());
    }
}
