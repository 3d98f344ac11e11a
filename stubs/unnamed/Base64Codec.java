// Stand-in for commons-codec's Base64 as the copied EncoderFactory hands it out: a ByteTransform
// that encodes through the real Base64.
package unnamed;

public final class Base64Codec extends org.apache.commons.codec.binary.Base64 implements ByteTransform {
    @Override
    public byte[] transform(byte[] bytes) {
        return encode(bytes);
    }
}
