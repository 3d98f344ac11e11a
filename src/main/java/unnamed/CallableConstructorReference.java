package unnamed;

public final class CallableConstructorReference extends FunctionReferenceBase
    implements Mapper {
  /**
   * Single shared instance for the one-argument String constructor of LocationProperty.
   */
  public static final CallableConstructorReference CONSTRUCTOR_REFERENCE =
      new CallableConstructorReference(1, LocationProperty.class,
      "<init>", "<init>(Ljava/lang/String;)V", 0);

  /**
   * A non-String argument throws ClassCastException. Every call builds a new property.
   */
  @Override
  public final Object invoke(Object p0) {
    String string = (String) p0;
    return new LocationProperty(string);
  }

  public CallableConstructorReference(int arity, Class owner, String name,
      String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }
}
