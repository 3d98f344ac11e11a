package unnamed;

import java.util.Objects;

/**
 * Identifies a VEVENT or VTODO within one calendar resource: its UID and, for an overridden
 * occurrence, the RECURRENCE-ID text (null for the master).
 */
public final class ComponentId {
    public final String uid;
    public final String recurrenceId;

    public ComponentId(String uid, String recurrenceId) {
        this.uid = Objects.requireNonNull(uid);
        this.recurrenceId = recurrenceId;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ComponentId && uid.equals(((ComponentId) other).uid) && Objects.equals(recurrenceId, ((ComponentId) other).recurrenceId));
    }

    @Override
    public int hashCode() {
        return uid.hashCode() * 31 + Objects.hashCode(recurrenceId);
    }

    @Override
    public String toString() {
        return "ComponentId(<redacted>)";
    }
}
