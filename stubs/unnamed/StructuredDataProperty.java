// Stand-in for ical4j's STRUCTURED-DATA property that the copied StructuredDataFactory builds: its text as given.
package unnamed;

public final class StructuredDataProperty extends Property {
    public String value;

    public StructuredDataProperty(String name, ParameterList parameters) {
        super(name, parameters);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public PropertyFactory getValueType() {
        return new StructuredDataFactory();
    }
}
