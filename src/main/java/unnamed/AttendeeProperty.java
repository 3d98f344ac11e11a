/*
 * Registers the name ATTENDEE and, through create, builds a TextProperty of that name whose value
 * is the given text.
 */
package unnamed;

public final class AttendeeProperty extends NamedDefinition implements PropertyFactory {
    public AttendeeProperty() {
        super("ATTENDEE");
    }

    @Override // unnamed.PropertyFactory
    public final Property create(CategoryList categoryList, String str) {
        TextProperty textProperty = new TextProperty("ATTENDEE", categoryList, 1);
        textProperty.setValue(str);
        return textProperty;
    }
}
