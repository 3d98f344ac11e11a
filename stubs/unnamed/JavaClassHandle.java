// Stands in for Kotlin's PackageReference as MemberAccessor builds it from a class alone; hands on to the real one (module name unknown).
package unnamed;

import kotlin.jvm.internal.PackageReference;

public final class JavaClassHandle implements ClassHandle {
    public final PackageReference reference;

    public JavaClassHandle(Class jClass) {
        this.reference = new PackageReference(jClass, "");
    }
}
