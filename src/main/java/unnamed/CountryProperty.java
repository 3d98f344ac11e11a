/*
 * Property factory for COUNTRY: create builds a SimpleTextProperty with the given parameters and
 * stores the raw value as its text without parsing it.
 */
package unnamed;

public final class CountryProperty extends InsensitiveName implements PropertyFactory {
    public CountryProperty() {
        super("COUNTRY");
    }

    @Override
    public final Property create(ParameterList parameters, String value) {
        SimpleTextProperty property = new SimpleTextProperty("COUNTRY", parameters, 1);
        property.text = value;
        return property;
    }
}
