/*
 * Factory for the EXDATE property: create builds an ExceptionDates named EXDATE with the given
 * parameters, then sets the raw value string on it.
 */
package unnamed;

public final class ExdateProperty extends NamedDefinition implements PropertyFactory {
  public ExdateProperty() {
    super("EXDATE");
  }

  @Override
  public final Property create(ParameterList parameters, String value) {
    ParameterTypes2 parameters2 = ParameterTypes2.INSTANCE;
    ZonedProperty zonedProperty = new ExceptionDates("EXDATE", parameters);
    zonedProperty.setValue(value);
    return zonedProperty;
  }
}
