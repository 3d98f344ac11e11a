/*
 * TRANSP property with shared OPAQUE and TRANSPARENT constants whose value is fixed when built.
 * setValue defers to ReadOnlyValue, and if that call returns, throw null raises a
 * NullPointerException.
 */
package unnamed;

public final class TranspProperty2 extends KindedProperty implements ReadOnlyValue {
  public static final TranspProperty2 OPAQUE = new TranspProperty2("OPAQUE");

  public static final TranspProperty2 TRANSPARENT = new TranspProperty2("TRANSPARENT");

  public TranspProperty2(String value) {
    super(2, "TRANSP");
    this.value = value;
  }

  @Override
  public final void setValue(String str) {
    ReadOnlyValue.super.setValue(str);
    throw null;
  }
}
