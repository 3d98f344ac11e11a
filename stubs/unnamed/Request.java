// Stand-in for the holder of sqlite-framework's lazily looked-up SQLiteDatabase.getThreadSession method, which ReflectiveSupplier reads.
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class Request {
    public static final Lazy<Object> lazyMethod = LazyKt.lazy(() -> new ReflectiveSupplier(0).get());
}
