package unnamed;

public final class TelFactory extends NamedDefinition implements PropertyFactory {
	public TelFactory() {
		super("TEL");
	}

	@Override
	public final Property create(CategoryList categories, String value) {
		// Assigns text directly instead of calling setValue.
		TextProperty prop = new TextProperty("TEL", categories, 2);
		prop.text = value;
		return prop;
	}
}
