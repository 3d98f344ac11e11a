// Stands in for kotlin.reflect.KCallable under the name MemberAccessor (the CallableReference copy) uses.
package unnamed;

public interface Accessor extends kotlin.reflect.KCallable {}
