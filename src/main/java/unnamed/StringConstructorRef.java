/*
 * Kotlin function reference that turns a string into an ical4j Description property. invoke builds
 * a new Description on each call, and the shared CONSTRUCTOR instance carries the reflection
 * metadata for that constructor.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import net.fortuna.ical4j.model.property.Description;

public final class StringConstructorRef extends FunctionReferenceImpl implements Function1 {
    /**
     * Reference to the Description(String) constructor. apply casts its argument to String
     * before calling it.
     */
    public static final StringConstructorRef CONSTRUCTOR = new StringConstructorRef(1, Description.class, "<init>", "<init>(Ljava/lang/String;)V", 0);

    public StringConstructorRef(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public Object invoke(Object obj) {
        return new Description((String) obj);
    }
}
