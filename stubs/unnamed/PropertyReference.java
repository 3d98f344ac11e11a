package unnamed;

import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * Stand-in for the base of Kotlin's compiled property references, with the (owner, name,
 * signature) constructor that the copies call; the real PropertyReference1Impl does the work.
 */
public abstract class PropertyReference extends PropertyReference1Impl {
    public PropertyReference(Class owner, String name, String signature) {
        super(owner, name, signature, 0);
    }
}
