package unnamed;

import java.time.ZoneOffset;

public final class UtcOffsetProperty extends Property {
    public UtcOffset offset;

    public UtcOffsetProperty(String name) {
        super(name);
    }

    public UtcOffsetProperty(String name, CategoryList categoryList) {
        super(name, categoryList);
    }

    @Override
    public final void setValue(String value) {
        // Accepts ZoneOffset forms such as "Z", "+02", "+05:30" or "-0800". Invalid text throws
        // DateTimeException and leaves the previous offset in place.
        this.offset = new UtcOffset(ZoneOffset.of(value));
    }

    @Override
    public final String asString() {
        // Before any value has been set, the text form is an empty string.
        UtcOffset utcOffset = this.offset;
        if (utcOffset != null) {
            return utcOffset.toString();
        }
        return "";
    }

    @Override
    public final PropertyFactory parameterFactory() {
        return new DefaultParameterFactory();
    }
}
