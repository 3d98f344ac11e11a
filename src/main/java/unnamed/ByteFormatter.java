package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Formats one element for CollectionUtils' joins; kind picks the format. Kind 2: a byte as two
 * lower-case hex digits.
 */
public final class ByteFormatter implements Function1<Object, Object> {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 2:
                return String.format("%02x", (Byte) value);
            default:
                throw new IllegalStateException("ByteFormatter kind " + this.kind);
        }
    }
}
