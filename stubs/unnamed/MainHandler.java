// Stand-in for kotlinx-coroutines-android's HandlerContext(handler, invokeImmediately), whose constructor is private.
package unnamed;

import android.os.Handler;

import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;

/**
 * Unlike HandlerContext, which is itself a dispatcher, this only holds one in dispatcher.
 */
public final class MainHandler {
    public final HandlerDispatcher dispatcher;

    public MainHandler(Handler handler, boolean invokeImmediately) {
        HandlerDispatcher dispatcher = HandlerDispatcherKt.from(handler);
        this.dispatcher = invokeImmediately ? dispatcher.getImmediate() : dispatcher;
    }
}
