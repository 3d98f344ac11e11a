package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface OutputSink extends Closeable, Flushable {
    void writeBuffer(DataBuffer source, long byteCount);

    SinkBuffer getBuffer();

    /**
     * Redeclared without throws, so flush and close raise no checked IOException.
     */
    @Override
    void flush();

    @Override
    void close();
}
