package unnamed;

import java.util.Arrays;
import org.apache.commons.codec.BinaryEncoder;

/**
 * Base class for block-wise byte codecs that collect their output in a {@link CodecContext}.
 */
public abstract class BaseNCodec implements ByteTransform, BinaryEncoder {

    /**
     * CRLF line separator.
     */
    public static final byte[] CHUNK_SEPARATOR = { '\r', '\n' };

    /**
     * Makes room for {@code size} more bytes after the write position and returns the buffer.
     */
    public static byte[] ensureBufferSize(int size, CodecContext context) {
        if (context.buffer == null) {
            // The first allocation is at least 8192 bytes. For example, a request for 10 bytes
            // still gets 8192.
            context.buffer = new byte[Math.max(size, 8192)];
            context.pos = context.readPos = 0;
        } else if (context.pos + size - context.buffer.length > 0) {
            int minCapacity = context.pos + size;
            // Doubling, for example: length 8192, pos 8000, size 500 gives a minimum of 8500 and a
            // new capacity of 16384.
            int newCapacity = context.buffer.length * 2;
            // An unsigned compare treats a doubling that overflowed to a negative int as very
            // large. That case then falls through to the minimum or the cap.
            int bits = Integer.compareUnsigned(newCapacity, minCapacity);
            if (bits < 0) {
                newCapacity = minCapacity;
            }
            // The cap is Integer.MAX_VALUE - 8. A larger request that still fits in an int gets
            // exactly its minimum.
            bits = Integer.compareUnsigned(newCapacity, 2147483639);
            if (bits > 0) {
                // A negative minCapacity means pos + size overflowed an int, so no array can hold
                // it.
                if (minCapacity >= 0) {
                    newCapacity = Math.max(minCapacity, 2147483639);
                } else {
                    throw new OutOfMemoryError("Unable to allocate array size: " + (minCapacity & 0xffffffffL));
                }
            }
            context.buffer = Arrays.copyOf(context.buffer, newCapacity);
        }
        return context.buffer;
    }

    /**
     * Copies up to {@code length} unread bytes into {@code buffer}; resets both positions once everything has been read.
     */
    public static void readResults(byte[] buffer, int length, CodecContext context) {
        int pos = context.pos;
        int readPos = context.readPos;
        // Nothing is copied when every written byte has already been read.
        if (pos > readPos) {
            var len = Math.min(pos > readPos ? pos - readPos : 0, length);
            System.arraycopy(context.buffer, context.readPos, buffer, 0, len);
            context.readPos += len;
            if (context.pos > context.readPos) {
                return;
            }
            // Both positions go back to 0 only once all unread bytes are consumed. Later writes
            // then start at the front of the same buffer.
            context.readPos = 0;
            context.pos = 0;
        }
    }

    public final int lineLength;

    public final int blockSize;

    /**
     * Creates a codec with a line length of 0 and a block size of 2; the argument is not used.
     */
    public BaseNCodec(int bytesPerEncodedBlock) {
        lineLength = 0;
        blockSize = 2;
    }

    /**
     * Processes {@code length} bytes of {@code encoded}; a length of -1 marks the end of input.
     */
    public abstract void decodeBlock(byte[] encoded, int length, CodecContext context);

    /**
     * Processes {@code length} bytes of {@code binarySrc}; a length of -1 marks the end of input.
     */
    public abstract void encodeBlock(byte[] binarySrc, int length, CodecContext context);

    /**
     * Runs {@link #decodeBlock} over the whole array and returns the collected output.
     * Null or empty input is returned unchanged.
     */
    @Override
    public final byte[] transform(byte[] base64Data) {
        if (base64Data == null || base64Data.length == 0) {
            return base64Data;
        }
        var encoded = base64Data;
        var length = base64Data.length;
        if (encoded.length == 0) {
            return encoded;
        }
        var context = new CodecContext();
        decodeBlock(encoded, length, context);
        // The second call, with length -1, tells the subclass that input has ended so it can flush
        // a trailing partial block.
        decodeBlock(encoded, -1, context);
        // The output is exactly the unread bytes, pos - readPos.
        encoded = new byte[context.pos - context.readPos];
        readResults(encoded, encoded.length, context);
        return encoded;
    }

    /**
     * Runs {@link #encodeBlock} over the whole array and returns the collected output.
     * Null or empty input is returned unchanged.
     */
    @Override
    public final byte[] encode(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        var context = new CodecContext();
        encodeBlock(pArray, pArray.length, context);
        encodeBlock(pArray, -1, context);
        var buf = new byte[context.pos];
        readResults(buf, buf.length, context);
        return buf;
    }
}
