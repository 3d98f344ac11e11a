// Stand-in for commons-codec's BinaryDecoder as the copied QuotedPrintableCodec implements it (byte[] decode only).
package unnamed;

import org.apache.commons.codec.DecoderException;

public interface BinaryCodec {
    byte[] decode(byte[] bArr) throws DecoderException;
}
