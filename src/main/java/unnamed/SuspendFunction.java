package unnamed;

import kotlin.jvm.functions.Function2;

/** A function of two arguments; as a suspend lambda the second is its continuation. */
public interface SuspendFunction extends Function2<Object, Object, Object> {
}
