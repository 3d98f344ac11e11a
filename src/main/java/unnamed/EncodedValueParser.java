/*
 * Builds a UriParameter from a string after decoding it with UriDecoding.decode.
 */
package unnamed;

public final class EncodedValueParser extends NamedDefinition implements ValueFactory2 {

    public EncodedValueParser(String[] names) {
        super(names);
    }

    @Override
    public final RecurrenceParameter create(String str) {

        String rawValue;
        int i = UriEncoder.FLAG;

        try {
            rawValue = UriDecoding.decode(str);
        } catch (MalformedValueException ignored) {
            // A value that fails to decode with MalformedValueException is kept verbatim instead
            // of being rejected.
            rawValue = str;
        }

        return new UriParameter(rawValue);
    }
}
