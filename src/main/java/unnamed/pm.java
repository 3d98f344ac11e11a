package unnamed;

import kotlin.jvm.functions.Function2;

/** A function of two arguments; f is its invoke. */
public interface pm extends Function2<Object, Object, Object> {
    Object f(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return f(first, second);
    }
}
