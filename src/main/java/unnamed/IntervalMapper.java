/*
 * Maps each temporal to an Interval starting at it, passing the base's value as the second
 * argument. Every variant number takes the same path.
 */
package unnamed;

import java.time.temporal.Temporal;
import java.util.function.Function;

public final class IntervalMapper implements Function {

    public final int variant;
    public final IntervalBase base;

    public IntervalMapper(final IntervalBase base, final int variant) {

        super();

        this.variant = variant;
        this.base = base;
    }

    @Override
    public final Object apply(final Object t) {

        switch (this.variant) {

            case 0:

            case 1:

            default:

                return new Interval((Temporal) t, this.base.value);
        }
    }
}
