// Stand-in for OkHttp's internal RealCall (the part its Exchange calls) used by the copied code in
// ConnectionTracker.
package unnamed;

import java.io.IOException;
import okhttp3.OkHttpClient;

public final class CallScope {
    public final OkHttpClient client;
    // Whether the call retries on failure: a stream reset with code 9 is then tolerated.
    public boolean retryOnFailure;

    public CallScope(OkHttpClient client) {
        this.client = client;
    }

    // RealCall.messageDone: the call holds no timeout of its own, so the failure is handed back as is.
    public IOException finishExchange(Object exchange, boolean requestDone, boolean responseDone, IOException e) {
        return e;
    }
}
