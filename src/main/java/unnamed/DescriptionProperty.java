/*
 * A property whose string value lives in one field no matter what the type is. The type only
 * decides which PropertyFactory getValueType returns. The one-argument constructor builds a
 * DESCRIPTION property of type 0 with its value already set. The other constructor leaves the
 * value null until setValue is called.
 */
package unnamed;

public final class DescriptionProperty extends Property implements ParameterValue {
    public final int type;
    public String value;

    public DescriptionProperty(String str, ParameterList categoryList, int i) {
        super(str, categoryList);
        this.type = i;
    }

    @Override
    public final String getValue() {
        int i = this.type;
        String str = this.value;
        // Every branch returns the same field, so the result does not depend on the type.
        switch (i) {
            case 1:
                return str;
            case 2:
                return str;
            default:
                return str;
        }
    }

    @Override
    public final PropertyFactory getValueType() {
        int i = this.type;
        // The type maps to a factory as follows: 0 gives DescriptionFactory, 1 gives PlainText, 2
        // gives RichText, and any other number gives PostalCodeProperty.
        switch (i) {
            case 0:
                return new DescriptionFactory();
            case 1:
                return new PlainText();
            case 2:
                return new RichText();
            default:
                return new PostalCodeProperty();
        }
    }

    @Override
    public final void setValue(String str) {
        // Every branch stores the string in the same field.
        switch (this.type) {
            case 1:
                this.value = str;
                return;
            case 2:
                this.value = str;
                return;
            default:
                this.value = str;
                return;
        }
    }

    public DescriptionProperty(String str) {
        super("DESCRIPTION");
        this.type = 0;
        this.value = str;
    }
}
