/*
 * Represents an object that exists remotely, pairing a Cache reference with the calendar item, a
 * key and an etag. The constructor assigns the fields, then checks them in order and stops at the
 * first broken rule through Failures.requirementFailed. Equality compares every field, with the
 * etag compared null-safely, and the text form is redacted.
 */
package unnamed;

/**
 * Validated on construction: the item class fits the reference kind, key matches
 * SyncValidation.HASH_PATTERN, and etag is non-blank.
 */
public final class PresentRemoteObject implements FreshRemoteObject {
    public final Cache reference;
    public final CalendarItem item;
    public final String key;
    public final String etag;

    public PresentRemoteObject(Cache reference, CalendarItem item, String str, String str2) {
        this.reference = reference;
        this.item = item;
        this.key = str;
        this.etag = str2;
        ChangeType type = reference.kind;
        // The ordinal chooses the expected item class: ordinals 0 and 2 need a CanonicalEvent,
        // ordinals 1 and 3 need a TaskItem, and any other ordinal goes to Failures.unreachable.
        // Example: a reference whose kind has ordinal 1 but which carries a CanonicalEvent fails
        // the requirement.
        int ordinal = type.ordinal();
        // the item's class has to fit the kind of the reference
        boolean z;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    z = item instanceof CanonicalEvent;
                } else {
                    if (ordinal != 3) {
                        Failures.unreachable();
                        throw null;
                    }
                    z = item instanceof TaskItem;
                }
            } else {
                z = item instanceof TaskItem;
            }
        } else {
            z = item instanceof CanonicalEvent;
        }
        if (!z) {
            Failures.requirementFailed("Failed requirement.");
            throw null;
        }
        // Each check ends in a throw when it fails, so the constructor never completes and no
        // caller receives an instance that broke a rule.
        if (!SyncValidation.HASH_PATTERN.matches(str)) {
            Failures.requirementFailed("Failed requirement.");
            throw null;
        }
        if (Strings.isBlank(str2)) {
            Failures.requirementFailed("Failed requirement.");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PresentRemoteObject)) {
            return false;
        }
        PresentRemoteObject presentRemoteObject = (PresentRemoteObject) other;
        return this.reference.equals(presentRemoteObject.reference) && this.item.equals(presentRemoteObject.item) && this.key.equals(presentRemoteObject.key) && AppUtils.equalsNullSafe(this.etag, presentRemoteObject.etag);
    }

    @Override
    public final int hashCode() {
        // The hash combines reference, item, key and etag, multiplying the running value by 31
        // between fields.
        return this.etag.hashCode() + HashUtils.mixHash(this.key, (this.item.hashCode() + (this.reference.hashCode() * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        return "FreshRemoteObject.Present(<redacted>)";
    }
}
