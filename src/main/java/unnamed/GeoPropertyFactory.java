package unnamed;

public final class GeoPropertyFactory extends NamedDefinition implements PropertyFactory {
    public GeoPropertyFactory() {
        super("GEO");
    }

    @Override
    public final Property create(CategoryList categoryList, String str) {
        GeoProperty geoProperty = new GeoProperty("GEO", categoryList);
        geoProperty.assignValue(str);
        return geoProperty;
    }
}
