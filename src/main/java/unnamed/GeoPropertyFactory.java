/*
 * Creates GEO properties by building a GeoProperty with the given parameters and handing the raw
 * text to its setValue.
 */
package unnamed;

public final class GeoPropertyFactory extends NamedDefinition implements PropertyFactory {
    public GeoPropertyFactory() {
        super("GEO");
    }

    @Override
    public final Property create(ParameterList categoryList, String str) {
        GeoProperty geoProperty = new GeoProperty("GEO", categoryList);
        geoProperty.setValue(str);
        return geoProperty;
    }
}
