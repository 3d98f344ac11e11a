/*
 * Kotlin function reference to the Summary constructor that takes a String. The shared
 * constructorReference instance records arity 1 and the constructor's JVM descriptor as reference
 * metadata. invoke does the actual construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import net.fortuna.ical4j.model.property.Summary;

public final class IdentifierFactory
    extends FunctionReferenceImpl implements Function1 {

    public static final IdentifierFactory constructorReference = new IdentifierFactory(1, Summary.class, "<init>", "<init>(Ljava/lang/String;)V", 0);

    public IdentifierFactory(int arity, Class owner, String name, String signatureOrDescriptor, int flags) {
        super(arity, owner, name, signatureOrDescriptor, flags);
    }

    @Override
    public final Object invoke(Object p1) {
        // The single argument is cast to String, so any other type fails with ClassCastException
        // before a Summary is built.
        return new Summary((String) p1);
    }
}
