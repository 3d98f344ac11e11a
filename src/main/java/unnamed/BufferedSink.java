/*
 * Declares a byte sink that is both an okio Sink and a WritableByteChannel; each write method
 * returns a BufferedSink, so writes can be chained before flush.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;
import okio.Sink;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink write(byte[] bArr);

    BufferedSink writeByte(int i);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeDecimalLong(long j);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int i);

    BufferedSink writeUtf8(String str);

    @Override // okio.Sink, java.io.Flushable
    void flush();
}
