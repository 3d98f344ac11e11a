/*
 * okio Sink with two behaviours chosen by kind. Kind 0 wraps another TimeoutSink and forwards
 * write, flush and close to it, with each call bracketed by enter and exit of the AsyncTimeout so
 * an elapsed deadline becomes the exception from access$newTimeoutException. Kind 1 wraps an
 * OutputStream, copies buffer segments to it one by one, checks the deadline before each segment,
 * and returns drained segments to okio's SegmentPool. timeout() returns the same AsyncTimeout for
 * both kinds.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.Segment;
import okio.SegmentPool;
import okio.Sink;
import okio.Timeout;

public final class TimeoutSink implements Sink {
    public final int kind;
    public final AsyncTimeout asyncTimeout;
    public final Object delegate;

    public TimeoutSink(AsyncTimeout asyncTimeout, TimeoutSink timeoutSink) {
        this.kind = 0;
        this.asyncTimeout = asyncTimeout;
        this.delegate = timeoutSink;
    }

    public TimeoutSink(OutputStream outputStream, AsyncTimeout asyncTimeout) {
        this.kind = 1;
        this.delegate = outputStream;
        this.asyncTimeout = asyncTimeout;
    }

    @Override
    public final Timeout timeout() {
        int kind = this.kind;
        AsyncTimeout asyncTimeout = this.asyncTimeout;
        return asyncTimeout;
    }

    @Override
    public final void close() throws IOException {
        int kind = this.kind;
        Object obj = this.delegate;
        switch (kind) {
            case 0:
                TimeoutSink timeoutSink = (TimeoutSink) obj;
                AsyncTimeout asyncTimeout = this.asyncTimeout;
                // enter() must come before the delegate call and exit() must run on every path;
                // exit() returns true when the deadline passed meanwhile.
                asyncTimeout.enter();
                try {
                    try {
                        timeoutSink.close();
                    } catch (IOException e) {
                        // An IOException thrown after the deadline is replaced by a timeout
                        // exception built from it; before the deadline it is rethrown unchanged.
                        throw asyncTimeout.exit() ? asyncTimeout.access$newTimeoutException(e) : e;
                    }
                } catch (Throwable th) {
                    asyncTimeout.exit();
                    throw th;
                }
                // A call that finished normally but after the deadline still fails, with a timeout
                // exception built without a cause.
                if (asyncTimeout.exit()) {
                    throw asyncTimeout.access$newTimeoutException(null);
                }
                return;
            default:
                ((OutputStream) obj).close();
                return;
        }
    }

    @Override
    public final void flush() throws IOException {
        int kind = this.kind;
        Object obj = this.delegate;
        switch (kind) {
            case 0:
                TimeoutSink timeoutSink = (TimeoutSink) obj;
                AsyncTimeout asyncTimeout = this.asyncTimeout;
                // Same enter and exit handling as close.
                asyncTimeout.enter();
                try {
                    try {
                        timeoutSink.flush();
                    } catch (IOException e) {
                        throw asyncTimeout.exit() ? asyncTimeout.access$newTimeoutException(e) : e;
                    }
                } catch (Throwable th) {
                    asyncTimeout.exit();
                    throw th;
                }
                if (asyncTimeout.exit()) {
                    throw asyncTimeout.access$newTimeoutException(null);
                }
                return;
            default:
                ((OutputStream) obj).flush();
                return;
        }
    }

    @Override
    public final void write(Buffer source, long j) throws IOException {
        Object obj = this.delegate;
        AsyncTimeout asyncTimeout = this.asyncTimeout;
        switch (this.kind) {
            case 0:
                // Validates j against source.size() with offset 0 before any bytes move; j of 0
                // writes nothing.
                AppUtils.checkOffsetBounds(source.size(), 0L, j);
                while (j > 0) {
                    Segment segment = source.head;
                    segment.getClass();
                    long j2 = 0;
                    // Collect at most 64 KiB of segments per timed write.
                    while (true) {
                        // The limit is checked before adding a segment, so one chunk can pass
                        // 65536 by up to one segment; e.g. with full 8192-byte segments and j =
                        // 100000, the first chunk is 65536 bytes and the second 34464.
                        if (j2 < 65536) {
                            j2 += segment.limit - segment.pos;
                            if (j2 >= j) {
                                // Clamps the chunk so it never exceeds what the caller asked to
                                // write.
                                j2 = j;
                                break;
                            }
                            Segment next = segment.next;
                            next.getClass();
                            segment = next;
                        } else {
                            break;
                        }
                    }
                    TimeoutSink timeoutSink = (TimeoutSink) obj;
                    asyncTimeout.enter();
                    try {
                        try {
                            // source.head is read again each pass, relying on this write having
                            // consumed j2 bytes from source.
                            timeoutSink.write(source, j2);
                        } catch (IOException e) {
                            throw asyncTimeout.exit() ? asyncTimeout.access$newTimeoutException(e) : e;
                        }
                    } catch (Throwable th) {
                        asyncTimeout.exit();
                        throw th;
                    }
                    if (asyncTimeout.exit()) {
                        throw asyncTimeout.access$newTimeoutException(null);
                    }
                    j -= j2;
                }
                return;
            default:
                AppUtils.checkOffsetBounds(source.size(), 0L, j);
                while (j > 0) {
                    // Checks the deadline before each segment; a blocking OutputStream.write
                    // already in progress is not interrupted.
                    asyncTimeout.throwIfReached();
                    Segment head = source.head;
                    head.getClass();
                    // Writes at most one segment's readable bytes; e.g. a head with pos 100, limit
                    // 8192 and j = 5000 writes 5000 bytes and leaves pos at 5100.
                    int min = (int) Math.min(j, head.limit - head.pos);
                    ((OutputStream) obj).write(head.data, head.pos, min);
                    int i = head.pos + min;
                    head.pos = i;
                    long j3 = min;
                    j -= j3;
                    // The head is advanced by hand here rather than through a Buffer read, so the
                    // buffer's size must be lowered to match.
                    source.setSize$okio(source.size() - j3);
                    // A fully drained head is unlinked and recycled; a partly drained one stays as
                    // head with its pos moved forward.
                    if (i == head.limit) {
                        source.head = head.pop();
                        SegmentPool.recycle(head);
                    }
                }
                return;
        }
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        Object obj = this.delegate;
        switch (kind) {
            case 0:
                // Shows the wrapped sink, whose own toString describes its stream.
                return "AsyncTimeout.sink(" + ((TimeoutSink) obj) + ")";
            default:
                return "sink(" + ((OutputStream) obj) + ")";
        }
    }
}
