// Stand-in for ical4j's STYLED-DESCRIPTION property (kind 2) that the copied StyledDescriptionProperty factory builds: its text as given.
package unnamed;

public final class GroupedTextField extends PlainTextPropertyBase {
    public GroupedTextField(String name, ParameterList parameters, int kind) {
        super(name, parameters, kind);
    }

    @Override
    public PropertyFactory getValueType() {
        return new StyledDescriptionProperty();
    }
}
