/*
 * Serializable base for accessors bound to a named member with a signature, an optional receiver
 * and its owning class. Subclasses supply createDelegate, and the transient delegate is dropped on
 * serialization.
 */
package unnamed;

import java.io.Serializable;

public abstract class MemberAccessor implements Accessor, Serializable {
   public final Object target;

   public final Class targetClass;

   public final String name;

   public final String signature;

   public final boolean isStatic;

   public transient Accessor delegate;

   public MemberAccessor(Object target, Class targetClass, String name, String signature, boolean isStatic) {
      this.target = target;
      this.targetClass = targetClass;
      this.name = name;
      this.signature = signature;
      this.isStatic = isStatic;
   }

   public abstract Accessor createDelegate();

   public final ClassHandle getAccessor() {
      // Static members get a plain JavaClassHandle; others go through
      // ReflectionHelper.createKotlinClass.
      return this.isStatic ? new JavaClassHandle(this.targetClass) : ReflectionHelper.createKotlinClass(this.targetClass);
   }
}
