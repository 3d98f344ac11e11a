/*
 * Writes a body in HTTP chunked transfer encoding onto the codec's sink. Each non-empty write is
 * framed as a hexadecimal length line, the bytes and a CRLF. close appends the final zero-length
 * chunk, detaches the timeout and sets the codec state to 3.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Sink;
import okio.Timeout;

public final class ChunkedSink implements Sink {
    public final HttpExchangeCodec connection;
    public final ForwardingTimeout timeout;
    public boolean closed;
    public ChunkedSink(HttpExchangeCodec connection) {
        this.connection = connection;
        this.timeout = new ForwardingTimeout(connection.sink.timeout());
    }

    @Override
    public final synchronized void close() throws IOException {
        if (closed) {
            return;
        }

        closed = true;
        // The terminating chunk is written only once, because the closed guard above makes a
        // second close return early.
        connection.sink.writeUtf8("0\r\n\r\n");
        HttpExchangeCodec codec = connection;

        ForwardingTimeout forwardingTimeout = timeout;
        Timeout previous = forwardingTimeout.delegate;
        // The forwarding timeout is pointed at Timeout.NONE before the old one is cleared, so it
        // no longer refers to the sink's timeout.
        forwardingTimeout.delegate = Timeout.NONE;

        previous.clearDeadline();
        previous.clearTimeout();
        codec.state = 3;
    }

    @Override
    public final synchronized void flush() throws IOException {
        if (closed) {
            return;
        }
        connection.sink.flush();
    }

    @Override
    public final Timeout timeout() {
        return timeout;
    }
    @Override
    public final void write(Buffer buffer, long byteCount) throws IOException {
        BufferedSink sink = connection.sink;

        if (!closed) {
            // An empty write must produce nothing, since a zero length line would be read as the
            // terminating chunk.
            if (byteCount == 0) {
                return;
            }
            // Example: a 26-byte write goes out as "1a", CRLF, the 26 bytes, then CRLF.
            sink.writeHexadecimalUnsignedLong(byteCount);
            sink.writeUtf8("\r\n");
            sink.write(buffer, byteCount);
            sink.writeUtf8("\r\n");

        } else {
            Log2.illegalState("closed");
        }
    }
}
