package unnamed;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;

/**
 * Closeable, flushable sink that takes a byte count from an okio Buffer and exposes its own
 * buffer.
 */
public interface OutputSink extends Closeable, Flushable {
    void writeBuffer(Buffer source, long byteCount);

    Buffer getBuffer();

    @Override
    void flush();

    @Override
    void close();
}
