// Stand-in for ical4j's COUNTRY property (kind 1) that the copied CountryProperty factory builds: its text as given.
package unnamed;

public final class SimpleTextProperty extends Property {
    public final int kind;
    public String text;

    public SimpleTextProperty(String name, ParameterList parameters, int kind) {
        super(name, parameters);
        this.kind = kind;
    }

    @Override
    public String getValue() {
        return text;
    }

    @Override
    public void setValue(String value) {
        this.text = value;
    }

    @Override
    public PropertyFactory getValueType() {
        return new CountryProperty();
    }
}
