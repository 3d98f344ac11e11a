// Stand-in for the work area of commons-codec's BaseNCodec (its Context is not public): the output buffer and its write/read positions.
package unnamed;

public final class CodecContext {
    public byte[] buffer;
    public int pos;
    public int readPos;
}
