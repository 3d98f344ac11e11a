/*
 * Builds an asynchronous Handler for a Looper by calling Handler.createAsync through reflection.
 * At class load it tries this for the main looper and keeps a Failure instead if that throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import kotlin.Result.Failure;

public abstract class MainThreadHandlers {
    private static volatile Choreographer choreographer;

    static {
        Object createFailure;
        try {
            createFailure = new MainHandler(createAsyncHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            createFailure = new Failure(th);
        }
        // The cast yields null when construction failed.
        MainHandler mainHandler = (MainHandler) (createFailure instanceof Failure ? null : createFailure);
    }

    public static final Handler createAsyncHandler(Looper looper) {
        try {
            Class[] parameterTypes = {Looper.class};
            // The method is found by name at run time, so a missing method or a failure inside it
            // lands in the catch below.
            Object invoke = Handler.class.getDeclaredMethod("createAsync", parameterTypes).invoke(null, looper);
            invoke.getClass();
            return (Handler) invoke;
        } catch (Throwable th) {
            // sneakyThrow never returns; the throw keyword only satisfies the rule that this
            // branch must end.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
