// Stand-in for OkHttp's internal http2.StreamResetException used by the copied code in
// ConnectionTracker; the real one holds an ErrorCode enum, the copy reads an int code.
package unnamed;

import java.io.IOException;

public final class StreamResetException extends IOException {
    public final int errorCode;

    public StreamResetException(int errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
