package unnamed;

import kotlin.jvm.functions.Function2;

/** A function of two arguments; as a suspend lambda the second is its continuation. */
public interface FoldOperation<A, B> extends Function2<A, B, Object> {
}
