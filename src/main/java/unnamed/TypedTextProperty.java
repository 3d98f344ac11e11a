/*
 * Text property whose kind field picks its role: kind 0 is a UID, kind 1 is a PARTICIPANT-TYPE,
 * and any other kind takes its name from the caller. The value is stored the same way for every
 * kind. Only getValueType differs, returning a new UidProperty, ParticipantTypeFactory or
 * TelFactory.
 */
package unnamed;

public class TypedTextProperty extends Property implements ParameterValue {
  public String value;

  public final int kind;

  public TypedTextProperty(String value) {
    super("UID");
    this.kind = 0;
    this.value = value;
  }

  public TypedTextProperty(ParameterList parameters, String value) {
    super("PARTICIPANT-TYPE", parameters);
    this.kind = 1;
    this.value = value;
  }

  /**
   * Leaves value null until setValue runs. Kind, not name, picks the factory, so kind 0 with
   * another name still yields UidProperty.
   */
  public TypedTextProperty(String name, ParameterList parameters, int kind) {
    super(name, parameters);
    this.kind = kind;
  }

  @Override
  public void setValue(String str) {
    switch (this.kind) {
      case 0:
        {
          this.value = str;
          break;
        }
      case 1:
        {
          this.value = str;
          break;
        }
      default:
        {
          this.value = str;
          break;
        }
    }
  }

  @Override
  public final String getValue() {
    switch (this.kind) {
      case 0:
        {
          return this.value;
        }
      case 1:
        {
          return this.value;
        }
      default:
        {
          return this.value;
        }
    }
  }

  @Override
  public final PropertyFactory getValueType() {
    switch (this.kind) {
      case 0:
        {
          return new UidProperty();
        }
      case 1:
        {
          return new ParticipantTypeFactory();
        }
      default:
        {
          return new TelFactory();
        }
    }
  }
}
