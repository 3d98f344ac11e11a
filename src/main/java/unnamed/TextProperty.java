package unnamed;

public final class TextProperty extends Property {
    public TextValue value;

    public TextProperty(String cn, ParameterList parameters) {
        super(cn, parameters);
    }
    
    @Override
    public final void setValue(String value) {
        this.value = new TextValue(value);
    }

    @Override
    public final String getValue() {
        // value stays null until setValue runs, so calling this first returns null.
        return value == null ? null : value.toString();
    }

    @Override
    public final PropertyFactory getValueType() {
        return new TextValueFactory();
    }
}
