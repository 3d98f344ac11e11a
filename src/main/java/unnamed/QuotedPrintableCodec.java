/*
 * Encodes and decodes quoted-printable bytes: transform escapes each byte outside a fixed safe set
 * as '=' plus two uppercase hex digits, and decode reverses such escapes. The safe set is built
 * once in a static block and shared by all instances.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import org.apache.commons.codec.DecoderException;

public final class QuotedPrintableCodec implements BinaryCodec, ByteTransform {
    public static final BitSet safeChars;

    public QuotedPrintableCodec() {
        Charset charset = StandardCharsets.UTF_8;
    }

    static {
        // Safe bytes are printable ASCII 33 to 126 except '=' (61), plus tab and space.
        BitSet charMap = new BitSet(256);
        for (int i = 33; i <= 60; i++) {
            charMap.set(i);
        }
        for (int i = 62; i <= 126; i++) {
            charMap.set(i);
        }
        charMap.set(9);
        charMap.set(32);
        safeChars = charMap;
    }

    @Override
    public final byte[] decode(byte[] bArr) throws DecoderException {
        if (bArr == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int index = 0;
        while (index < bArr.length) {
            byte b = bArr[index];
            // '=' followed by two hex digits becomes one byte, so "=3D" gives 0x3D; '=' followed
            // by CR is a soft line break, and the LF after it is dropped by the branch below. A
            // '=' too close to the end runs past the array and becomes a DecoderException.
            if (b == 61) {
                try {
                    index++;
                    byte b2 = bArr[index];
                    if (b2 != 13) {
                        int d = CodecUtils.hexDigit(b2);
                        int d2 = CodecUtils.hexDigit(bArr[index + 1]);
                        buffer.write((char) ((d << 4) + d2));
                        index++;
                    }

                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new DecoderException("Invalid quoted-printable encoding", e);
                }
            } else if (b != 13 && b != 10) {
                buffer.write(b);
            }
            index++;
        }
        return buffer.toByteArray();
    }

    @Override
    public final byte[] transform(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        BitSet charMap = safeChars;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Signed bytes are shifted to 0..255 before the lookup, so -23 becomes 233 and is written
        // as =E9; no line wrapping is added.
        for (int b : bArr) {
            if (b < 0) {
                b += 256;
            }
            if (charMap.get(b)) {
                buffer.write(b);
            } else {
                buffer.write(61);
                char first = Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16));
                char second = Character.toUpperCase(Character.forDigit(b & 15, 16));
                buffer.write(first);
                buffer.write(second);
            }
        }
        return buffer.toByteArray();
    }
}
