/*
 * Factory for DTEND properties: create builds an EndDateProperty named DTEND with the given
 * parameters, then sets the raw value string on it.
 */
package unnamed;

public final class DtEndProperty extends NamedDefinition implements PropertyFactory {
    public DtEndProperty() {
        super("DTEND");
    }

    @Override
    public final Property create(ParameterList groups, String value) {
        DateTimeProperty ret = new EndDateProperty("DTEND", groups, 0);
        ret.setValue(value);
        return ret;
    }
}
