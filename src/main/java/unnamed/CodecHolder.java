/*
 * Holds one AppComponents reference, set at construction and publicly readable.
 */
package unnamed;

public final class CodecHolder {
    public final AppComponents delegate;

    public CodecHolder(AppComponents delegate) {
        this.delegate = delegate;
    }
}
