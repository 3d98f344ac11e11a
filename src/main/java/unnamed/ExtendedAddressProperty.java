/*
 * Factory for EXTENDED-ADDRESS properties: create wraps the raw value in a TextProperty with the
 * given categories and stores it unparsed in its value field.
 */
package unnamed;

public final class ExtendedAddressProperty extends ComponentBase implements PropertyFactory {
    public ExtendedAddressProperty() {
        super("EXTENDED-ADDRESS");
    }

    @Override
    public final Property create(CategoryList categoryList, String value) {
        TextProperty textProperty = new TextProperty("EXTENDED-ADDRESS", categoryList, 1);
        textProperty.value = value;
        return textProperty;
    }
}
