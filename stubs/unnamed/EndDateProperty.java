// Stand-in for ical4j's DTEND (kind 0) and DUE (kind 1) properties that the copied DtEndProperty and DueProperty factories build.
package unnamed;

public final class EndDateProperty extends DateTimeProperty {
    public final int kind;

    public EndDateProperty(String name, ParameterList parameters, int kind) {
        super(name, parameters);
        this.kind = kind;
    }

    @Override
    public PropertyFactory getValueType() {
        return kind == 0 ? new DtEndProperty() : new DueProperty();
    }
}
