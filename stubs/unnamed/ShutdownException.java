// Stand-in for OkHttp's internal http2.ConnectionShutdownException used by the copied code in
// ConnectionTracker.
package unnamed;

import java.io.IOException;

public final class ShutdownException extends IOException {
}
