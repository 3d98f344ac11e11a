// Stand-in for profileinstaller's Handler28Impl.createAsync (package-private there): an asynchronous Handler.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
