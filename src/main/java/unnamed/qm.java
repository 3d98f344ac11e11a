package unnamed;

import kotlin.jvm.functions.Function3;

/** A function of three arguments; as a suspend lambda the third is its continuation. */
public interface qm extends Function3<Object, Object, Object, Object> {
}
