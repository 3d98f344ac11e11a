package unnamed;

import kotlin.jvm.functions.Function0;

/** A Kotlin function of no arguments whose value comes from get. */
public interface Scheduled extends Function0<Object> {
    Object get();

    @Override
    default Object invoke() {
        return get();
    }
}
