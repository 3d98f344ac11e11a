package unnamed;

import kotlin.jvm.functions.Function0;

/** A function of no arguments; a is its invoke. */
public interface am extends Function0<Object> {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
