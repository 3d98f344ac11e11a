/*
 * Immutable pair of strings where second must be non-null and first may be null.
 */
package unnamed;

public final class StringPair2 {
    public final String first;
    public final String second;

    public StringPair2(String str, String str2) {
        str2.getClass();
        this.first = str;
        this.second = str2;
    }
}
