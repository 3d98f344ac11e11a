package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The steps of ProtocolUtils' content hashes: each value becomes text parts for sha256Hex. */
public final class Utils {
    private Utils() {
    }

    /** A text field enters as it is; null stays null, which sha256Hex keeps apart from "". */
    public static String encodeNullable(String value) {
        return value;
    }

    /** A date, a floating date-time or a date-time with its zone: ContextKt's serialized parts. */
    public static List<?> temporalParts(DateTimeValue value) {
        return ContextKtKt.serializeDateTime(value);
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
