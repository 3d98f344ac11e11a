// Stand-in for ical4j's CompatibilityHints under the copy's name; hands on to the real class.
package unnamed;

import net.fortuna.ical4j.util.CompatibilityHints;

public final class ParsingHints {
    private ParsingHints() {
    }

    public static boolean isEnabled(String key) {
        return CompatibilityHints.isHintEnabled(key);
    }
}
