/*
 * Key pairing a set with an optional CodecUtils companion; EMPTY holds an empty set and no
 * companion. Two keys are equal when their sets are equal and their companions are equal or both
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

/**
 * Summary: Key made of a set and an optional companion value.
 */
public final class SetKey {
    public static final SetKey EMPTY = new SetKey(CollectionOps.toSet(new ArrayList()), null);

    public final Set keys;

    public final CodecUtils key;

    public SetKey(Set keys, CodecUtils key) {
        this.keys = keys;
        this.key = key;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof SetKey) {
            SetKey other = (SetKey) object;
            if (other.keys.equals(this.keys) && AppUtils.equalsNullSafe(other.key, this.key)) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, an empty set with no companion hashes to (0 + 1517) * 41 = 62197.
        int result = this.keys.hashCode() + 1517;
        result = result * 41;
        CodecUtils elementKey = this.key;
        result = result + (elementKey != null ? elementKey.hashCode() : 0);
        return result;
    }
}
