package unnamed;

public final class RegionSpec extends ComponentBase implements PropertyFactory {
   public RegionSpec() {
      super("REGION");
   }

   @Override
   public CalendarProperty create(dy params, String value) {
      LocationProperty property = new LocationProperty("REGION", params, 2);
      property.value = value;
      return property;
   }
}
