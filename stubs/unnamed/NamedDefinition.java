// Stand-in for ical4j's Content.Factory base of the copied factories: the content names a factory serves.
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class NamedDefinition {
    public final List<String> names;

    public NamedDefinition(String... names) {
        this.names = Arrays.asList(names);
    }
}
