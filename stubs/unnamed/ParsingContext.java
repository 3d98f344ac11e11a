// Stand-in for ical4j's PropertyList under the copy's name (the properties a component holds).
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ParsingContext {
    public final List<Property> properties;

    public ParsingContext(List<Property> properties) {
        this.properties = Collections.unmodifiableList(properties);
    }
}
