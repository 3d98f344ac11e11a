package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** AppUtils under a short name, with its members under short names. */
public class uq extends AppUtils {
    /** Stands for a stored null, so it can be told apart from "no value". */
    public static final Object b = NULL_MARKER;

    public static boolean e(Object first, Object second) {
        return equalsNullSafe(first, second);
    }

    public static int h(int first, int second) {
        return compareInts(first, second);
    }

    public static Job m(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return launch(scope, context, start, block, mask);
    }

    public static Object w(CoroutineContext context, Function2 block, Continuation continuation) {
        return withContextCall(context, block, continuation);
    }

    public static void v(String propertyName) {
        throwNotInitialized(propertyName);
    }
}
