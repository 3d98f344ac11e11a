package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The steps of ProtocolUtils' content hashes: each value becomes text parts for sha256Hex. */
public final class Utils {
    private Utils() {
    }

    /** A text field enters as it is; null stays null, which sha256Hex keeps apart from "". */
    public static String encodeNullable(String value) {
        return value;
    }

    /** A date, a floating date-time or an instant with its zone: its kind, then its value. */
    public static List<String> temporalParts(DateTimeValue value) {
        if (value instanceof DateValue) {
            return Arrays.asList("date", ((DateValue) value).value.toString());
        }
        if (value instanceof FloatingDateTime) {
            return Arrays.asList("floating", ((FloatingDateTime) value).value.toString());
        }
        ZonedInstant zoned = (ZonedInstant) value;
        // Any zone that normalizes to the UTC offset enters as the same "UTC", as ContextKt writes it.
        return Arrays.asList("zoned", zoned.instant.toString(), zoned.zone.normalized().equals(java.time.ZoneOffset.UTC) ? "UTC" : zoned.zone.getId());
    }

    /** The parts in order, a nested list's parts in its place; a null list enters as one null part. */
    public static ArrayList<String> flattenParts(List<?> parts) {
        ArrayList<String> flat = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof List) {
                flat.addAll((List<String>) part);
            } else {
                flat.add((String) part);
            }
        }
        return flat;
    }
}
