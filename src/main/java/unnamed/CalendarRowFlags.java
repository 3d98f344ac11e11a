/*
 * Immutable value with four boolean flags for a calendar row. Equality compares the flags one by
 * one, the hash is built from all four, and toString names each flag.
 */
package unnamed;

/**
 * Summary: Calendar row flags: state, read-only, all-day and self-owned.
 */
public final class CalendarRowFlags {
    public final boolean state;

    public final boolean readOnly;

    public final boolean isAllDay;

    public final boolean isSelf;

    public CalendarRowFlags(boolean state, boolean readOnly, boolean isAllDay, boolean isSelf) {
        this.state = state;
        this.readOnly = readOnly;
        this.isAllDay = isAllDay;
        this.isSelf = isSelf;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof CalendarRowFlags)) return false;
        CalendarRowFlags other = (CalendarRowFlags) object;
        if (this.state != other.state) return false;
        if (this.readOnly != other.readOnly) return false;
        if (this.isAllDay != other.isAllDay) return false;
        if (this.isSelf != other.isSelf) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The first flag is multiplied by 31 before HashUtils folds in the next two flags. isSelf
        // is added last with no further multiply, so the flags' order affects the result.
        int result = Boolean.hashCode(this.state) * 31;
        result = HashUtils.combineBoolean(this.readOnly, result, 31);
        result = HashUtils.combineBoolean(this.isAllDay, result, 31);
        result = result + Boolean.hashCode(this.isSelf);
        return result;
    }

    @Override
    public String toString() {
        return "CalendarRowFlags(state=" + this.state + ", readOnly=" + this.readOnly + ", isAllDay=" + this.isAllDay + ", isSelf=" + this.isSelf + ")";
    }
}
