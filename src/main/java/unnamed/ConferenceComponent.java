/*
 * Registers the CONFERENCE name with its base definition and builds CONFERENCE properties from a
 * parameter list and a raw value.
 */
package unnamed;

public final class ConferenceComponent extends NamedDefinition implements PropertyFactory {

    public ConferenceComponent() {
        super("CONFERENCE");
    }

    @Override
    public final Property create(ParameterList params, String value) {
        ConferenceProperty prop = new ConferenceProperty("CONFERENCE", params, 1);
        prop.value = (value);
        return prop;
    }
}
