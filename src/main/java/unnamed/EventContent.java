/*
 * Pairs an event's description with its location as a value object. Equality compares both
 * strings, and the hash multiplies the description's hash by 31 before adding the location's.
 */
package unnamed;

public final class EventContent {
    public final String description;
    public final String location;

    public EventContent(String str, String str2) {
        this.description = str;
        this.location = str2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventContent)) {
            return false;
        }
        EventContent eventContent = (EventContent) other;
        return this.description.equals(eventContent.description) && this.location.equals(eventContent.location);
    }

    @Override
    public final int hashCode() {
        // Example: a description hash of 2 and a location hash of 5 give 2 * 31 + 5 = 67.
        return this.location.hashCode() + (this.description.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "EventContent(description=" + this.description + ", location=" + this.location + ")";
    }
}
