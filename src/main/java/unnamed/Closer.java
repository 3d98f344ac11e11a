/*
 * Holds static helpers: one decides from an HTTP method name whether a request carries a body, and
 * one turns a named field of a calendar event or task into display text, falling back to strings
 * from the helper's Context. A generic rethrow lets any Throwable escape without being declared.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class Closer {

  /**
   * The comparison is exact and case-sensitive, so "GET" and "HEAD" give false while "POST" or
   * "get" give true; a null method throws NullPointerException.
   */
  public static final boolean hasRequestBody(String method) {
      boolean hasBody;
      if (method.equals("GET")) {
          hasBody = false;
      } else {
          // XOR with true negates the HEAD test, so every name other than GET and HEAD counts as
          // having a body.
          hasBody = method.equals("HEAD") ^ true;
      }

      return hasBody;
  }

  /**
   * Dispatches first on the runtime type of item, then on the exact field name, so "Summary" is
   * treated as an unknown field.
   */
  public static final String getDisplayField(CalendarItem item, String field, CalDavSyncHelper helper) {
      if (item instanceof CanonicalEvent) {
          CanonicalEvent event = (CanonicalEvent) item;
          switch (field) {
              case "summary":
                  return event.summary;
              case "description":
                  return event.description;
              case "status":
                  return event.status;
              case "end":
                  // The event's exclusive end is shown in its toString form without adjustment.
                  return event.endExclusive.toString();
              case "start":
                  return event.start.toString();
              case "location":
                  return event.location;
              default:
                  break;
          }

          // An unmatched event field yields this resource string instead of null; helper.state
          // must be a Context, or the cast throws ClassCastException.
          String unknownField = ((Context) helper.state).getString(2131296317);
          // getClass serves as a null check, throwing NullPointerException if the lookup returned
          // null.
          unknownField.getClass();
          return unknownField;
      }

      if (item instanceof TaskItem) {
          TaskItem task = (TaskItem) item;
          switch (field) {
              case "summary":
                  return task.summary;
              case "description":
                  return task.description;
              case "completed": {
                  // completed, due and start are optional; when null they map to one shared
                  // fallback string, a different resource from the one used for unknown fields.
                  Instant completed = task.completed;
                  if (completed != null) {
                      String text = completed.toString();
                      if (text != null) {
                          return text;
                      }
                  }
                  String empty = ((Context) helper.state).getString(2131296316);
                  empty.getClass();
                  return empty;
              }
              case "status":
                  return task.status;
              case "due": {
                  DateTimeValue due = task.due;
                  if (due != null) {
                      String text = due.toString();
                      if (text != null) {
                          return text;
                      }
                  }
                  String empty = ((Context) helper.state).getString(2131296316);
                  empty.getClass();
                  return empty;
              }
              case "start": {
                  DateTimeValue start = task.start;
                  if (start != null) {
                      String text = start.toString();
                      if (text != null) {
                          return text;
                      }
                  }
                  String empty = ((Context) helper.state).getString(2131296316);
                  empty.getClass();
                  return empty;
              }
              default:
                  break;
          }

          String unknownField = ((Context) helper.state).getString(2131296317);
          unknownField.getClass();
          return unknownField;
      }

      // Reached only for items that are neither events nor tasks; null is returned if this call
      // comes back.
      Failures.unreachable();
      return null;
  }

  /**
   * Because T is erased, the cast is unchecked and the original Throwable, checked or not, is
   * thrown unwrapped; the RuntimeException return type lets a call sit in a throw statement.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
  
}
