package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

public abstract class TemporalCodec {
    public static final LocalDate DATE_JAN_1 = LocalDate.parse("2000-01-01");
    public static final LocalDate DATE_JAN_2 = LocalDate.parse("2000-01-02");
    public static final LocalDateTime DATE_TIME_JAN_1 = LocalDateTime.parse("2000-01-01T00:00:00");
    public static final LocalDateTime DATE_TIME_JAN_2 = LocalDateTime.parse("2000-01-02T00:00:00");
    public static final Instant INSTANT_JAN_1 = Instant.parse("2000-01-01T00:00:00Z");
    public static final Instant INSTANT_JAN_2 = Instant.parse("2000-01-02T00:00:00Z");
    public static final Instant INSTANT_END = Instant.parse("2000-01-02T00:00:00Z");

    public static final boolean parseShapeFlag(String str) {
        if (AppUtils.equalsNullSafe(str, "1")) {
            return true;
        }
        if (AppUtils.equalsNullSafe(str, "0")) {
            return false;
        }
        Failures.illegalState("invalid shape flag");
        return false;
    }

    public static final String encodeTemporal(DateTimeValue dateTimeValue) {
        if (dateTimeValue instanceof DateValue) {
            return "D";
        }
        if (dateTimeValue instanceof FloatingDateTime) {
            return "F";
        }
        if (dateTimeValue instanceof ZonedInstant) {
            String id = ((ZonedInstant) dateTimeValue).zone.getId();
            Charset UTF_8 = StandardCharsets.UTF_8;
            byte[] bytes = id.getBytes(UTF_8);
            String encodeToString = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            return "Z:".concat(encodeToString);
        }
        Failures.unreachable();
        return null;
    }

    public static final DateTimeValue decodeTemporal(String str, boolean z, DateTimeValue dateTimeValue) {
        boolean equalsNullSafe = AppUtils.equalsNullSafe(str, "D");
        DateValue dateValue = null;
        FloatingDateTime floatingDateTime = null;
        ZonedInstant zonedInstant = null;
        if (equalsNullSafe) {
            if (dateTimeValue instanceof DateValue) {
                dateValue = (DateValue) dateTimeValue;
            }
            LocalDate localDate;
            if (dateValue == null || (localDate = dateValue.value) == null) {
                localDate = z ? DATE_JAN_2 : DATE_JAN_1;
            }
            return new DateValue(Objects.requireNonNull(localDate));
        }
        if (AppUtils.equalsNullSafe(str, "F")) {
            if (dateTimeValue instanceof FloatingDateTime) {
                floatingDateTime = (FloatingDateTime) dateTimeValue;
            }
            LocalDateTime localDateTime;
            if (floatingDateTime == null || (localDateTime = floatingDateTime.value) == null) {
                localDateTime = z ? DATE_TIME_JAN_2 : DATE_TIME_JAN_1;
            }
            return new FloatingDateTime(Objects.requireNonNull(localDateTime));
        }
        if (TextChecks.startsWith(str, "Z:")) {
            byte[] decode = Base64.getUrlDecoder().decode(Strings.substringAfter(str, ":", str));
            Charset UTF_8 = StandardCharsets.UTF_8;
            String zoneText = new String(decode, UTF_8);
            if (dateTimeValue instanceof ZonedInstant) {
                zonedInstant = (ZonedInstant) dateTimeValue;
            }
            Instant instant;
            if (zonedInstant != null) {
                instant = zonedInstant.instant;
            } else {
                instant = z ? INSTANT_JAN_2 : INSTANT_JAN_1;
            }
            ZoneId of = ZoneId.of(zoneText);
            return new ZonedInstant(instant, of);
        }
        if (!str.startsWith("V:")) {
            Failures.illegalState("unsupported temporal shape");
            return null;
        }
        byte[] decode = Base64.getUrlDecoder().decode(Strings.substringAfter(str, ":", str));
        Charset UTF_8 = StandardCharsets.UTF_8;
        String decodeBase64Text = new String(decode, UTF_8);
        final List parts = Strings.split(decodeBase64Text, new String[]{"\u0000"});
        String kind = (String) CollectionOps.firstOrNull(parts);
        if ("D".equals(kind)) {
            if (parts.size() == 2) {
                LocalDate parse = LocalDate.parse((String) parts.get(1));
                return new DateValue(Objects.requireNonNull(parse));
            }
            Failures.requirementFailed("Failed requirement.");
            return null;
        }
        if ("F".equals(kind)) {
            if (parts.size() != 2) {
                Failures.requirementFailed("Failed requirement.");
                return null;
            }
            LocalDateTime parse2 = LocalDateTime.parse((String) parts.get(1));
            return new FloatingDateTime(Objects.requireNonNull(parse2));
        }
        if (!"Z".equals(kind)) {
            Failures.illegalState("unsupported exact temporal");
            return null;
        }
        if (parts.size() != 3) {
            Failures.requirementFailed("Failed requirement.");
            return null;
        }
        Instant parse3 = Instant.parse((CharSequence) parts.get(1));
        ZoneId of = ZoneId.of((String) parts.get(2));
        return new ZonedInstant(parse3, of);
    }
}
