package unnamed;

import kotlin.jvm.functions.Function1;

/** A function of one argument; n is its invoke. */
public interface lm extends Function1<Object, Object> {
    Object n(Object argument);

    @Override
    default Object invoke(Object argument) {
        return n(argument);
    }
}
