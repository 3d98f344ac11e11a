package unnamed;

import kotlin.collections.AbstractMutableSet;

/**
 * Stands in for the Kotlin library's abstract mutable set that the copied set builder
 * (MapBackedSet) extends; the real kotlin.collections.AbstractMutableSet does the work.
 */
public abstract class SetBase extends AbstractMutableSet<Object> {
    protected SetBase(int unused) {
    }
}
