/*
 * Holds a property value either as a parsed URI or as plain text, chosen by whether the VALUE
 * parameter is the URI type. setValue stores into one field and clears the other, and getValue
 * reads back from the field picked by the same test. So changing the VALUE parameter after a value
 * is set changes which field is read.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;
import java.util.regex.Pattern;

public final class UriProperty extends Property implements ParameterValue {
    public URI uri;
    public String text;

    @Override
    public final PropertyFactory getValueType() {
        return new UriPropertyFactory();
    }

    public UriProperty(String str, ParameterList categoryList) {
        super(str, categoryList);
    }

    @Override
    public final String getValue() {
        if (Optional.of(ParameterTypes.URI).equals(parameters.findValue("VALUE"))) {
            String value = UriStrings.asString(uri);
            Pattern pattern = UriParser.PATTERN;
            return value;
        }
        return this.text;
    }

    @Override
    public final void setValue(String value) {
        if (Optional.of(ParameterTypes.URI).equals(parameters.findValue("VALUE"))) {
            try {
                // keeps URISyntaxException catchable in this block
                if (false) {
                    throw (URISyntaxException) null;
                }
                this.uri = UriParser.parse(value);
            } catch (URISyntaxException e) {
                // A parse failure is handed to Failures.rethrow, and the method returns before
                // clearing text, so both fields keep their earlier values.
                Failures.rethrow(e);
                return;
            }
            this.text = null;
            return;
        }
        this.text = value;
        this.uri = null;
    }
}
