/*
 * A text-valued property whose kind picks the factory from getValueType: 0 gives LocationFactory,
 * 1 ContactEntry, any other value RegionSpec. Storing and reading the text behave the same for
 * every kind. The one-string constructor fixes the name LOCATION, kind 0 and an initial value; the
 * other constructor leaves the value null until setValue.
 */
package unnamed;

public final class LocationProperty extends Property implements ParameterValue{

    public final int kind;
    public String value;

    public LocationProperty(final String name, final ParameterList categoryList, final int kind) {
        super(name, categoryList);
        this.kind = kind;
    }

    public LocationProperty(final String value) {
        super("LOCATION");
        this.kind = 0;
        this.value = value;
    }

    @Override
    public void setValue(final String value) {
        // Every branch stores the text unchanged, so kind has no effect here.
        switch (kind) {
            case 0:
                this.value = value;
                break;
            case 1:
                this.value = value;
                break;
            default:
                this.value = value;
        }
    }

    @Override
    public String getValue() {
        switch (kind) {
            case 0:
                return this.value;
            case 1:
                return this.value;
            default:
                return this.value;
        }
    }

    @Override
    public PropertyFactory getValueType() {
        // Each call returns a new factory instance.
        switch (kind) {
            case 0:
                return new LocationFactory();
            case 1:
                return new ContactEntry();
            default:
                return new RegionSpec();
        }
    }

}
