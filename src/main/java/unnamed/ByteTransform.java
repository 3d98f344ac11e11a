/*
 * Turns one byte array into another through a single method.
 */
package unnamed;

public interface ByteTransform {
    byte[] transform(byte[] bArr);
}
