/*
 * Maps an encoding name, compared case-insensitively, to one of five shared Encoding constants.
 * Any other name becomes a new Encoding built from the text unchanged.
 */
package unnamed;

public final class EncodingParameterFactory extends NamedDefinition implements ValueFactory2 {
	public EncodingParameterFactory(String[] names) {
		super(names);
	}

	@Override
	public Node create(String value) {
	    switch (value.toUpperCase()) {
	        case "7BIT": return Encoding.SEVEN_BIT;
	        case "8BIT": return Encoding.EIGHT_BIT;
	        case "BASE64": return Encoding.BASE64;
	        case "BINARY": return Encoding.BINARY;
	        case "QUOTED-PRINTABLE": return Encoding.QUOTED_PRINTABLE;
	        default: return new Encoding(value);
	    }
	}
}
