package unnamed;

import android.content.ContentValues;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Objects;

import kotlin.ResultKt;

/**
 * Static helpers shared by several classes. The event-row helpers (EVENT_COLUMNS to appendLocation)
 * came from Closer, under the names their callers use (readEventRow went to OwnedCalendarRowMapper).
 */
public final class SharedHelpers {
  /**
   * Names and spelling match those read in readEventRow.
   */
  public static final String[] EVENT_COLUMNS = new String[]{"id", "calendarId", "eventId", "tag", "state", "readOnly", "isAllDay", "isSelf", "title", "content", "startTime", "endTime", "startDate", "endDate", "lastModifiedTime", "status", "recurrence", "recurringEventId", "originalStartTime", "originalStartDate"};

  public static final ContentValues buildContentValues(ContentPair... columnValues) {
      // Capacity is sized to the number of pairs, so no rehash occurs while filling.
      ContentValues values = new ContentValues(columnValues.length);
      ContentPair[] entries = columnValues;
      int count = columnValues.length;

      for (int index = 0; index < count; ++index) {
          ContentPair columnValue = entries[index];

          CursorHelper.putValue(values, (String) columnValue.first, columnValue.second);
      }

      return values;
  }

  /**
   * Fails with READBACK_MISSING when the list is empty, and with AMBIGUOUS_IDENTITY when it is not
   * empty but no single row came back.
   */
  public static final <T> T requireSingle(RowList rows) {
      T row = (T) CollectionOps.singleOrNull(rows);
      if (row == null) {
          Logger3.throwProviderError(rows.isEmpty() ? ProviderErrorCode.READBACK_MISSING : ProviderErrorCode.AMBIGUOUS_IDENTITY);
          row = null;
      }

      return row;
  }

  /**
   * A null or DateValue template yields a ZonedInstant in the given zone, and a
   * ZonedInstant template keeps its own zone. Epoch 0 with a FloatingDateTime template in
   * UTC+2 gives 1970-01-01T02:00.
   */
  public static final DateTimeValue convertTemporal(long epochMillis, DateTimeValue template, ZoneId zone) {
      DateTimeValue result = null;
      Instant instant = Instant.ofEpochMilli(epochMillis);
      if (template instanceof ZonedInstant) {
          result = new ZonedInstant(Objects.requireNonNull(instant), ((ZonedInstant) template).zone);
      } else if (template instanceof FloatingDateTime) {
          result = new FloatingDateTime(Objects.requireNonNull(instant.atZone(zone).toLocalDateTime()));
      } else if (!(template instanceof DateValue) && template != null) {
          Logger3.unreachable();
      } else {
          result = new ZonedInstant(Objects.requireNonNull(instant), zone);
      }

      return result;
  }

  /**
   * Local values are pinned to the given zone, and zoned values ignore it. A DateValue of
   * 1970-01-02 in UTC gives 86400000.
   */
  public static final long toEpochMillis(DateTimeValue temporal, ZoneId zone) {
      long epochMillis;
      if (temporal instanceof DateValue) {
          epochMillis = ((DateValue) temporal).value.atStartOfDay(zone).toInstant().toEpochMilli();
      } else if (temporal instanceof ZonedInstant) {
          epochMillis = ((ZonedInstant) temporal).instant.toEpochMilli();
      } else if (temporal instanceof FloatingDateTime) {
          epochMillis = ((FloatingDateTime) temporal).value.atZone(zone).toInstant().toEpochMilli();
      } else {
          Logger3.unreachable();
          epochMillis = 0L;
      }

      return epochMillis;
  }

  /**
   * "" plus "X" gives "Location: X", "A" plus "X" gives "A\nLocation: X", and an empty location
   * returns the text unchanged.
   */
  public static final String appendLocation(String text, String location) {
      if (location.length() == 0) {
          return text;
      } else if (text.length() == 0) {
          return "Location: ".concat(location);
      } else {
          return text + "\nLocation: " + location;
      }
  }

    /** Marks a delayed task of the copied event loop as removed (kotlinx's DISPOSED_TASK, private there). */
    public static final Object REMOVED_TASK_SENTINEL = new kotlinx.coroutines.internal.Symbol("REMOVED_TASK");

    /** Rethrows the exception of a failed kotlin Result; any other value passes. */
    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Closes the stream; a failure while closing is added to cause as suppressed (h4). */
    public static void closeQuietly(java.io.Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
