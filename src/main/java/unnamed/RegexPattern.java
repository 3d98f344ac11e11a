package unnamed;

import java.util.regex.Pattern;

/**
 * A compiled regular expression (kotlin Regex). Only kind 1 (whole-input match) is used.
 */
public final class RegexPattern {
    private final Pattern pattern;

    public RegexPattern(int kind, String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    /** True when the whole input matches. */
    public boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }
}
