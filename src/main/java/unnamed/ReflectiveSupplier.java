/*
 * Supplies a value chosen by kind on every get call: reflective SQLiteDatabase method handles,
 * Unit, a fresh random UUID string or Boolean.TRUE. The two reflective kinds return null instead
 * of failing when a lookup throws.
 */
package unnamed;

import kotlin.Unit;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.reflect.Method;
import java.util.UUID;

public final class ReflectiveSupplier implements ValueSupplier {
    public final int kind;

    /**
     * obj is ignored; only the kind selects what get returns.
     */
    public ReflectiveSupplier(int i, Object obj) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        Method method;
        Method method2;
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                try {
                    // Kind 0 looks up the non-public getThreadSession method and makes it
                    // accessible; null means the lookup failed.
                    method2 = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    method2.setAccessible(true);
                } catch (Throwable unused) {
                    method2 = null;
                }
                return method2;
            case 1:
                try {
                    // Kind 1 takes the return type of the method held by Request.lazyMethod and
                    // looks up a four-argument beginTransaction on it. The result is null when
                    // that method is missing, its return type is null, or a lookup throws.
                    Method method3 = (Method) Request.lazyMethod.getValue();
                    method = null;
                    if (method3 != null) {
                        Class<?> returnType = method3.getReturnType();
                        if (returnType != null) {
                            method = returnType.getDeclaredMethod("beginTransaction",
                                    new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                        }
                    }
                } catch (Throwable unused2) {
                    method = null;
                }
                return method;
            case 2:
            case 3:
                return unit;
            case 4:
                // Kind 4 produces a new random string on every call.
                return UUID.randomUUID().toString();
            case 5:
                return Boolean.TRUE;
            default:
                // Any kind below 0 or above 5 ends here.
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
        }
    }

    public ReflectiveSupplier(int i) {
        this.kind = i;
    }
}
