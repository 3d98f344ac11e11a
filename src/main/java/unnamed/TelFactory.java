/*
 * Registers under TEL and builds a TypedTextProperty of kind 2, storing the raw value directly.
 */
package unnamed;

public final class TelFactory extends NamedDefinition implements PropertyFactory {
	public TelFactory() {
		super("TEL");
	}

	@Override
	public final Property create(ParameterList categories, String value) {
		TypedTextProperty prop = new TypedTextProperty("TEL", categories, 2);
		prop.value = value;
		return prop;
	}
}
