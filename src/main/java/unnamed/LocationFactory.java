/*
 * Creates LOCATION properties by storing the given text directly as the value, without parsing,
 * and passes the parameter list through.
 */
package unnamed;

public final class LocationFactory extends NamedDefinition implements PropertyFactory
{
    public LocationFactory() {
        super("LOCATION");
    }

    @Override
    public final Property create(final ParameterList list, final String s) {
        final LocationProperty locationProperty = new LocationProperty("LOCATION", list, 0);
        locationProperty.value = s;
        return locationProperty;
    }
}
