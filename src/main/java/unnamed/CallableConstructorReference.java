/*
 * Kotlin function object wrapping the Location constructor that takes one String, shared as
 * CONSTRUCTOR_REFERENCE so callers can pass it wherever a Function1 is expected and get a new
 * Location on each call.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import net.fortuna.ical4j.model.property.Location;

public final class CallableConstructorReference extends FunctionReferenceImpl
    implements Function1 {
  /**
   * Single shared instance for the one-argument String constructor of Location.
   */
  public static final CallableConstructorReference CONSTRUCTOR_REFERENCE =
      new CallableConstructorReference(1, Location.class,
      "<init>", "<init>(Ljava/lang/String;)V", 0);

  @Override
  public final Object invoke(Object p0) {
    // A non-String argument fails here with ClassCastException, while null passes the cast.
    String string = (String) p0;
    return new Location(string);
  }

  public CallableConstructorReference(int arity, Class owner, String name,
      String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }
}
