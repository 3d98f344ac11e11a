/*
 * Pairs an Instant with a ZoneId as a date-time value. withInstant copies the zone onto a new
 * instant, and equals, hashCode and toString cover both fields.
 */
package unnamed;

import java.time.Instant;
import java.time.ZoneId;

public final class ZonedInstant implements DateTimeValue {
    public ZonedInstant(Instant instant, ZoneId zone) {
        this.instant = instant;
        this.zone = zone;
    }

    public final Instant instant;

    public final ZoneId zone;

    public static ZonedInstant withInstant(ZonedInstant zonedInstant, Instant instant) {
        ZoneId zone = zonedInstant.zone;
        // The getClass calls make a null zone fail here with NullPointerException instead of
        // inside the new object.
        zonedInstant.getClass();
        zone.getClass();
        return new ZonedInstant(instant, zone);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ZonedInstant)) return false;
        ZonedInstant that = (ZonedInstant) other;
        if (!this.instant.equals(that.instant)) return false;
        return Comparison.equalsNullSafe(this.zone, that.zone);
    }

    @Override
    public int hashCode() {
        // The instant hash is multiplied by 31 and the zone hash added; for example, hashes 2 and
        // 3 give 2*31+3 = 65.
        return (instant.hashCode() * 31) + this.zone.hashCode();
    }

    @Override
    public String toString() {
        return "Zoned(instant=" + this.instant + ", zoneId=" + this.zone + ")";
    }

}
