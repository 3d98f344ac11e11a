/*
 * Holds a calendar property value as a URI when kind is 0 and as a list of text otherwise, with
 * kind choosing the parser, the serializer and the factory together.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

public final class UriOrTextListProperty extends CalendarProperty {

    public final int kind;
    public Object value;

    public UriOrTextListProperty(final String keyword, final PropertyParameters parameters, final int kind) {
        super(keyword, parameters);
        this.kind = kind;
    }

    @Override
    public final void parseValue(final String jsonValue) {
        switch (this.kind) {
        case 0:
            try {
                this.value = UriParser.parse(jsonValue);
            } catch (final URISyntaxException exception) {
                Failures.rethrow(exception);
            }

            break;

        default:
            // The whole input becomes one item and is not split at commas, so "a,b" is a single
            // item that serializes back unchanged.
            this.value = Collections.singletonList(jsonValue);
            break;
        }
    }

    @Override
    public final String serialize() {
        // value must be set by parseValue first; for non-zero kinds a null value makes String.join
        // throw NullPointerException.
        switch (this.kind) {
        case 0:
            return UriStrings.format((URI) this.value);

        default:
            return String.join(",", (List<String>) this.value);
        }
    }

    @Override
    public final CalendarPropertyFactory createFactory() {
        switch (this.kind) {
        case 0:
            return new UriPropertyFactory();

        default:
            return new TextListPropertyFactory();
        }
    }
}
