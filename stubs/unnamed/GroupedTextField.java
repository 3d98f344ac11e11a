// Stand-in for ical4j's STYLED-DESCRIPTION property (kind 2) that the copied StyledDescriptionProperty factory builds: its text as given.
package unnamed;

public final class GroupedTextField extends Property {
    public final int kind;
    public String value;

    public GroupedTextField(String name, ParameterList parameters, int kind) {
        super(name, parameters);
        this.kind = kind;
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
        return new StyledDescriptionProperty();
    }
}
