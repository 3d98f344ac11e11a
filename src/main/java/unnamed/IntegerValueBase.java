/*
 * Immutable serializable wrapper around an int that exposes it through intValue and renders itself
 * via LambdaRenderer in toString.
 */
package unnamed;

import java.io.Serializable;

public abstract class IntegerValueBase implements NumericValue, Serializable
{
    public final int value;

    public IntegerValueBase(final int value) {
        this.value = value;
    }

    @Override
    public final int intValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return LambdaRenderer.render(this);
    }
}
