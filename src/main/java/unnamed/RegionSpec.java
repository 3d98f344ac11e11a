/*
 * Registers the name REGION, and builds each parsed value as a LocationProperty with the given
 * parameters and the raw value.
 */
package unnamed;

public final class RegionSpec extends NamedDefinition implements PropertyFactory {
   public RegionSpec() {
      super("REGION");
   }

   @Override
   public Property create(ParameterList params, String value) {
      LocationProperty property = new LocationProperty("REGION", params, 2);
      property.value = value;
      return property;
   }
}
