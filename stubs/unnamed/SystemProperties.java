// Stand-in for ical4j's CompatibilityHints under the name the copied DateTimeProperty uses; hands on to the real class.
package unnamed;

import net.fortuna.ical4j.util.CompatibilityHints;

public final class SystemProperties {
    private SystemProperties() {
    }

    public static boolean isTrue(String key) {
        return CompatibilityHints.isHintEnabled(key);
    }
}
