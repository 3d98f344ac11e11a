/*
 * Holds a regular expression for 64 lowercase hexadecimal characters.
 */
package unnamed;

public abstract class HashPatterns {
    public static final RegexPattern HEX_64 = new RegexPattern(1, "[0-9a-f]{64}");
}
