/*
 * Registers under the name DTSTART and turns a parameter list and raw text into a DtStartProperty
 * holding that value.
 */
package unnamed;

public final class DtStartFactory extends NamedDefinition implements PropertyFactory {
	public DtStartFactory() {
		super("DTSTART");
	}

	@Override
	public final Property create(ParameterList categories, String value) {
		DateTimeProperty prop = new DtStartProperty("DTSTART", categories);
		prop.setValue(value);
		return prop;
	}
}
