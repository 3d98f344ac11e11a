// Stand-in for androidx.core's ObjectsCompat.equals under the name ReceiverCompat calls.
package unnamed;

import androidx.core.util.ObjectsCompat;

public final class NullSafe {
    public static boolean equal(Object a, Object b) {
        return ObjectsCompat.equals(a, b);
    }
}
