/*
 * Bundles protocol helpers. It builds SHA-256 content hashes for events and tasks from
 * length-prefixed parts. It has a bounded, strict reader for multistatus XML that yields
 * responses, propstats and a sync token, plus conversions into okio ByteString and trimming of
 * okhttp responses. For TLS, it matches a socket class and looks up cipher suites in the shared
 * CipherSuite.d map. parseFeed screens raw bytes and sets up the parser, then readFeed walks its
 * tokens; the instance methods read no instance state.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.work.WorkerParameters;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import kotlin.collections.ArraysKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.text.Charsets;
import okhttp3.Response;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okio.ByteString;

public final class ProtocolUtils implements CoroutineContext.Key, TlsSocketPlatform {
   public static final ProtocolUtils ZERO;
   public static final ProtocolUtils ONE;
   public static final ProtocolUtils TWO;
   public static final ProtocolUtils THREE;
   public static final ProtocolUtils FOUR;
   public static final ProtocolUtils FIVE;
   public static final ProtocolUtils SIX;
   public static final ProtocolUtils SEVEN;
   public static final ProtocolUtils EIGHT;
   public static final ProtocolUtils NINE;
   public static final ProtocolUtils ELEVEN;
   public static final ProtocolUtils TWELVE;
   public static final ProtocolUtils THIRTEEN;
   public static final ProtocolUtils FOURTEEN;
   /**
    * Codes 0 to 9 and 11 to 14 have constants below; none is made for 10, and no method in this
    * class reads the code.
    */
   public final int code;

   public ProtocolUtils(int code) {
      this.code = code;
   }

   /**
    * Always builds a new suite and stores it under javaName in the shared CipherSuite.d map,
    * replacing any suite already there.
    */
   public static final CipherSuite register(ProtocolUtils owner, String javaName) {
      CipherSuite suite = new CipherSuite(javaName);
      CipherSuite.d.put(javaName, suite);
      return suite;
   }

   /**
    * A null response comes back as null, and a response without a body comes back as itself.
    * Otherwise a rebuilt copy with the body set to null is returned, and the given response is
    * left as it was.
    */
   public static final Response withoutBody(Response response) {
      if ((response != null ? response.body() : null) != null) {
         Response.Builder builder = response.newBuilder();
         builder.body(null);
         response = builder.build();
      }

      return response;
   }

   /**
    * Each pair of characters makes one byte, high digit first. For example, "0aFF" has even length
    * 4, so it gives 2 bytes: 0*16+10 = 10 and 15*16+15 = 255, stored as (byte)-1. An odd length
    * such as "abc" logs a warning and returns null rather than throwing.
    */
   public static ByteString hexToBytes(String hex) {
      if (hex.length() % 2 == 0) {
         byte[] bytes = new byte[hex.length() / 2];
         int byteCount = bytes.length;

         for(int index = 0; index < byteCount; ++index) {
            bytes[index] = (byte)((Character.digit(hex.charAt(index * 2), 16) << 4) + Character.digit(hex.charAt(index * 2 + 1), 16));
         }

         return new ByteString(bytes);
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Unexpected hex string: ");
         message.append(hex);
         Logger3.warn(message.toString());
         return null;
      }
   }

   /**
    * A null text fails at getClass. The UTF-8 bytes are wrapped, and the source string is recorded
    * on the ByteString through setUtf8$okio.
    */
   public static ByteString encodeUtf8(String text) {
      text.getClass();
      ByteString byteString = new ByteString(Objects.requireNonNull(text.getBytes(Charsets.UTF_8)));
      byteString.setUtf8$okio(text);
      return byteString;
   }

   /**
    * The "event-v1" tag leads the part list, so changing any field, the field order or the tag
    * changes every stored hash. Status is upper-cased with Locale.ROOT so the hash does not depend
    * on the device language. start and endExclusive go to temporalParts unguarded, whereas
    * hashTask maps a null start or due to null first.
    */
   public static String hashEvent(CanonicalEvent e) {
      e.getClass();
      return sha256Hex(Utils.flattenParts(Arrays.asList("event-v1", Utils.encodeNullable(e.uid), Utils.encodeNullable(e.summary), Utils.encodeNullable(e.description), Utils.encodeNullable(e.location), Utils.temporalParts(e.start), Utils.temporalParts(e.endExclusive), e.status.toUpperCase(Locale.ROOT), String.valueOf(e.schedulingManaged))));
   }

   /**
    * A case-insensitive check against eight connection-level header names: "keep-alive" or "TE"
    * gives false, while "Content-Type" gives true.
    */
   public static boolean isEndToEndHeader(String header) {
      return !"Connection".equalsIgnoreCase(header) && !"Keep-Alive".equalsIgnoreCase(header) && !"Proxy-Authenticate".equalsIgnoreCase(header) && !"Proxy-Authorization".equalsIgnoreCase(header) && !"TE".equalsIgnoreCase(header) && !"Trailers".equalsIgnoreCase(header) && !"Transfer-Encoding".equalsIgnoreCase(header) && !"Upgrade".equalsIgnoreCase(header);
   }


   /**
    * Copies the whole array, from 0 to its length, so later writes to bytes do not reach the
    * returned ByteString; the bounds checks cover exactly that full range.
    */
   public static ByteString toByteString(byte[] bytes) {
      ByteString empty = ByteString.EMPTY;
      int length = bytes.length;
      AppUtils.checkOffsetBounds((long)bytes.length, 0L, (long)length);
      ArraysKt.copyOfRangeToIndexCheck(length, bytes.length);
      byte[] copy = Arrays.copyOfRange(bytes, 0, length);
      return new ByteString(Objects.requireNonNull(copy));
   }

   /**
    * Screens the raw bytes before any parsing, then builds a namespace-aware pull parser and hands
    * it to readFeed. Parser, I/O, argument and state errors come back as CalDavResponseException
    * with the cause attached. The outer catch passes every throwable on through sneakyThrow, so
    * checked exceptions leave without a throws clause.
    */
   public static DavMultistatus parseFeed(byte[] feedXml) {
      try {
         // Input in which DavUtils.containsIgnoreCase finds DOCTYPE_MARKER or ENTITY_MARKER is
         // rejected before it reaches the parser.
         if (DavUtils.containsIgnoreCase(feedXml, DavUtils.DOCTYPE_MARKER) || DavUtils.containsIgnoreCase(feedXml, DavUtils.ENTITY_MARKER)) {
            throw new CalDavResponseException(null);
         }

         try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // Namespaces must be processed, because every ElementName built in readFeed carries
            // the namespace and is compared with it.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);

            try {
               // Turning off doctype processing is best-effort: a parser that rejects the feature
               // keeps going, and readFeed still rejects any doctype token itself.
               parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false);
            } catch (XmlPullParserException unsupported) {
               // the parser may not support this feature
            }

            // The input encoding is given as UTF-8 rather than left for the parser to detect.
            parser.setInput(new ByteArrayInputStream(feedXml), "UTF-8");
            return readFeed(parser);
         } catch (CalDavResponseException e) {
            throw e;
         } catch (XmlPullParserException e) {
            throw new CalDavResponseException(e);
         } catch (IOException e) {
            throw new CalDavResponseException(e);
         } catch (IllegalArgumentException e) {
            throw new CalDavResponseException(e);
         } catch (IllegalStateException e) {
            throw new CalDavResponseException(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Uses nextToken() rather than next(), so doctype declarations (10) arrive as tokens and can be
    * rejected. An entity reference (6) the parser resolves (&amp; and the other predefined ones,
    * character references) is read as its text. Comments and other tokens fall through and are ignored.
    */
   public static DavMultistatus readFeed(XmlPullParser parser) throws IOException, XmlPullParserException {
      // Holds the open elements in document order: the top is the current element, and the one
      // below it is the parent used to route text.
      ArrayList<ElementName> stack = new ArrayList<>();
      ArrayList<DavResponse> responses = new ArrayList<>();
      // Collects the text of a SYNC_TOKEN element directly under the root; it is trimmed to null
      // at the end.
      StringBuilder multistatusSyncToken = new StringBuilder();
      int event = parser.getEventType();
      boolean rootSeen = false;
      // At most one response and one propstat are open at a time, and each is null outside its
      // element.
      PropstatBuilder currentPropstat = null;
      ResponseAcc currentResponse = null;
      boolean multistatusEnded = false;
      // Counts start tags across the whole document, so work on very large input is capped.
      int tagCount = 0;

      // Event codes are XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT, 5
      // CDSECT, 6 ENTITY_REF, 10 DOCDECL; the loop stops at 1.
      for(; event != 1; event = parser.nextToken()) {
         String text = "";
         if (event == 2) {
            // Nesting deeper than 64, or more than 100000 start tags in total, rejects the whole
            // feed.
            if (parser.getDepth() > 64) {
               throw new CalDavResponseException(null);
            }

            if (++tagCount > 100000) {
               throw new CalDavResponseException(null);
            }

            // A null namespace becomes the empty string, since text starts as "".
            String namespace = parser.getNamespace();
            if (namespace != null) {
               text = namespace;
            }

            ElementName en = new ElementName(text, parser.getName());
            stack.add(en);
            // The only element at depth 1 must be MULTISTATUS, and a second root element is
            // rejected.
            if (parser.getDepth() == 1) {
               if (rootSeen || !en.equals(DavUtils.MULTISTATUS)) {
                  throw new CalDavResponseException(null);
               }

               rootSeen = true;
            }

            // A response opens only at depth 2, directly under the root; one starting while
            // another is open is rejected.
            if (en.equals(DavUtils.RESPONSE) && parser.getDepth() == 2) {
               if (currentResponse != null) {
                  throw new CalDavResponseException(null);
               }

               currentResponse = new ResponseAcc();
            } else if (en.equals(DavUtils.PROPSTAT) && currentResponse != null) {
               if (currentPropstat != null) {
                  throw new CalDavResponseException(null);
               }

               currentPropstat = new PropstatBuilder();
            }

            // Each flag depends on the element just pushed and, for the inner elements, on an
            // ancestor anywhere in the stack. For example, COLLECTION inside RESOURCE_TYPE sets
            // isCollection. The two evaluated flags record that the property element appeared at
            // all, even if it was empty.
            if (currentPropstat != null) {
               ElementName last = (ElementName)CollectionOps.last(stack);
               if (AppUtils.equalsNullSafe(last, DavUtils.RESOURCE_TYPE)) {
                  currentPropstat.resourceTypeEvaluated = true;
               } else if (AppUtils.equalsNullSafe(last, DavUtils.SUPPORTED_CALENDAR_COMPONENT_SET)) {
                  currentPropstat.supportedComponentsEvaluated = true;
               } else if (AppUtils.equalsNullSafe(last, DavUtils.COLLECTION) && stack.contains(DavUtils.RESOURCE_TYPE)) {
                  currentPropstat.isCollection = true;
               } else if (AppUtils.equalsNullSafe(last, DavUtils.CALENDAR) && stack.contains(DavUtils.RESOURCE_TYPE)) {
                  currentPropstat.isCalendar = true;
               } else if (AppUtils.equalsNullSafe(last, DavUtils.SYNC_COLLECTION) && stack.contains(DavUtils.SUPPORTED_REPORT_SET)) {
                  currentPropstat.supportsSyncCollection = true;
               } else if (AppUtils.equalsNullSafe(last, DavUtils.COMP) && stack.contains(DavUtils.SUPPORTED_CALENDAR_COMPONENT_SET)) {
                  // The name attribute is read without a namespace, trimmed, and dropped if empty:
                  // name=" VEVENT " adds "VEVENT", while name="  " adds nothing.
                  String componentName = parser.getAttributeValue(null, "name");
                  if (componentName != null) {
                     componentName = Strings.trim(componentName).toString();
                     if (componentName != null) {
                        if (componentName.length() <= 0) {
                           componentName = null;
                        }

                        if (componentName != null) {
                           currentPropstat.componentNames.add(componentName);
                        }
                     }
                  }
               }
            }
         } else if (event == 3) {
            String namespace = parser.getNamespace();
            if (namespace != null) {
               text = namespace;
            }

            ElementName name = new ElementName(text, parser.getName());
            // An end tag must match the top of the stack in both name and namespace, or the feed
            // is rejected.
            if (!AppUtils.equalsNullSafe(stack.isEmpty() ? null : stack.get(stack.size() - 1), name)) {
               throw new CalDavResponseException(null);
            }

            // Closing a propstat turns its collected text into a Propstat: each text property is
            // trimmed to null, and the status line is parsed by DavUtils.parseStatusCode.
            if (name.equals(DavUtils.PROPSTAT) && currentPropstat != null) {
               if (currentResponse == null) {
                  Logger3.error("Required value was null.");
                  return null;
               }

               Propstat propstat = new Propstat(DavUtils.parseStatusCode(currentPropstat.statusText.toString()), new DavProperties(DavUtils.trimToNull(currentPropstat.currentUserPrincipal), DavUtils.trimToNull(currentPropstat.calendarHome), DavUtils.trimToNull(currentPropstat.displayName), DavUtils.trimToNull(currentPropstat.etag), currentPropstat.resourceTypeEvaluated, currentPropstat.isCollection, currentPropstat.isCalendar, currentPropstat.supportedComponentsEvaluated, CollectionOps.toSet(currentPropstat.componentNames), currentPropstat.supportsSyncCollection));
               // source holds this response's propstat list, store holds its href text and helper
               // holds its status text. A response may hold at most 64 propstats.
               ArrayList propstats = (ArrayList)currentResponse.source;
               if (propstats.size() >= 64) {
                  throw new CalDavResponseException(null);
               }

               propstats.add(propstat);
               currentPropstat = null;
            } else if (name.equals(DavUtils.RESPONSE) && parser.getDepth() == 2) {
               // At most 10000 responses are accepted, and each needs a non-blank href after
               // trimming.
               if (responses.size() >= 10000) {
                  throw new CalDavResponseException(null);
               }

               if (currentResponse == null) {
                  Logger3.error("Required value was null.");
                  return null;
               }

               String href = Strings.trim(((StringBuilder)currentResponse.store).toString()).toString();
               if (href.length() == 0) {
                  throw new CalDavResponseException(null);
               }

               // The propstat list goes through CollectionOps.toImmutableList before it is stored
               // in the response.
               DavResponse response = new DavResponse(href, DavUtils.parseStatusCode(((StringBuilder)currentResponse.helper).toString()), CollectionOps.toImmutableList((ArrayList)currentResponse.source));
               responses.add(response);
               currentResponse = null;
            } else if (name.equals(DavUtils.MULTISTATUS) && parser.getDepth() == 1) {
               // Marks the root as closed; the checks after the loop require this.
               multistatusEnded = true;
            }

            // Popped last, after the end tag was checked against the top and handled.
            stack.remove(stack.size() - 1);
         } else if (event == 4 || event == 5 || event == 6 && parser.getText() != null) {
            String content = parser.getText();
            if (content != null) {
               text = content;
            }

            // Text is routed by the current element and its parent: DISPLAY_NAME and GET_ETAG
            // match under any parent, while HREF and STATUS depend on it.
            ElementName name = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            int parentIndex = stack.size() - 2;
            ElementName parent = parentIndex >= 0 && parentIndex < stack.size() ? stack.get(parentIndex) : null;
            if (AppUtils.equalsNullSafe(name, DavUtils.HREF) && AppUtils.equalsNullSafe(parent, DavUtils.RESPONSE)) {
               if (currentResponse != null) {
                  // Text is appended rather than assigned, because one element's content can
                  // arrive as several tokens. For example, "a&amp;b" comes as text "a", entity "&"
                  // and text "b", which join to "a&b".
                  DavUtils.appendLimited((StringBuilder)currentResponse.store, text);
               }
            } else if (AppUtils.equalsNullSafe(name, DavUtils.HREF) && AppUtils.equalsNullSafe(parent, DavUtils.CURRENT_USER_PRINCIPAL)) {
               if (currentPropstat != null) {
                  DavUtils.appendLimited(currentPropstat.currentUserPrincipal, text);
               }
            } else if (AppUtils.equalsNullSafe(name, DavUtils.HREF) && AppUtils.equalsNullSafe(parent, DavUtils.CALENDAR_HOME_SET)) {
               if (currentPropstat != null) {
                  DavUtils.appendLimited(currentPropstat.calendarHome, text);
               }
            } else if (AppUtils.equalsNullSafe(name, DavUtils.STATUS) && AppUtils.equalsNullSafe(parent, DavUtils.RESPONSE)) {
               if (currentResponse != null) {
                  DavUtils.appendLimited((StringBuilder)currentResponse.helper, text);
               }
            } else if (AppUtils.equalsNullSafe(name, DavUtils.STATUS) && AppUtils.equalsNullSafe(parent, DavUtils.PROPSTAT)) {
               if (currentPropstat != null) {
                  DavUtils.appendLimited(currentPropstat.statusText, text);
               }
            } else if (AppUtils.equalsNullSafe(name, DavUtils.DISPLAY_NAME)) {
               if (currentPropstat != null) {
                  DavUtils.appendLimited(currentPropstat.displayName, text);
               }
            } else if (AppUtils.equalsNullSafe(name, DavUtils.GET_ETAG)) {
               if (currentPropstat != null) {
                  DavUtils.appendLimited(currentPropstat.etag, text);
               }
            } else if (AppUtils.equalsNullSafe(name, DavUtils.SYNC_TOKEN) && AppUtils.equalsNullSafe(parent, DavUtils.MULTISTATUS)) {
               DavUtils.appendLimited(multistatusSyncToken, text);
            }
         } else if (event == 6 || event == 10) {
            // unresolved entity references and doctype declarations are rejected
            throw new CalDavResponseException(null);
         }
      }

      // The end of the document must find the root seen and closed, the stack empty, and no
      // response or propstat left open, so a truncated feed is rejected.
      if (!rootSeen || !multistatusEnded || !stack.isEmpty() || currentResponse != null || currentPropstat != null) {
         throw new CalDavResponseException(null);
      }

      return new DavMultistatus(responses, DavUtils.trimToNull(multistatusSyncToken));
   }

   /**
    * Hashes each part as a 4-byte big-endian length followed by its UTF-8 bytes, using -1 with no
    * bytes for null, then formats the digest with CollectionUtils.formatBytes. The prefixes keep
    * part boundaries apart: ["ab","c"] feeds 00000002 'a' 'b' 00000001 'c', while ["a","bc"] feeds
    * 00000001 'a' 00000002 'b' 'c'. "" (length 0) also differs from null (-1). The length counts
    * bytes, so "é" is prefixed with 2.
    */
   public static String sha256Hex(ArrayList parts) {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         int size = parts.size();
         int index = 0;

         while(index < size) {
            String part = (String)parts.get(index);
            ++index;
            if (part == null) {
               digest.update(ByteBuffer.allocate(4).putInt(-1).array());
            } else {
               byte[] partBytes = part.getBytes(Charsets.UTF_8);
               digest.update(ByteBuffer.allocate(4).putInt(partBytes.length).array());
               digest.update(partBytes);
            }
         }

         byte[] hash = digest.digest();
         return CollectionUtils.formatBytes(hash, new ByteFormatter(2));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Uses the same scheme as hashEvent but starts from a different tag, "task-v1". A missing start
    * or due is passed as null instead of going to temporalParts. completed uses Instant.toString,
    * the ISO-8601 form in UTC, and status is upper-cased with Locale.ROOT.
    */
   public static String hashTask(TaskItem t) {
      t.getClass();
      String uid = Utils.encodeNullable(t.uid);
      String summary = Utils.encodeNullable(t.summary);
      String description = Utils.encodeNullable(t.description);
      DateTimeValue start = t.start;
      List startParts;
      if (start == null) {
         startParts = null;
      } else {
         startParts = Utils.temporalParts(start);
      }

      DateTimeValue due = t.due;
      List dueParts;
      if (due == null) {
         dueParts = null;
      } else {
         dueParts = Utils.temporalParts(due);
      }

      String status = t.status;
      Locale locale = Locale.ROOT;
      status = status.toUpperCase(locale);
      Instant completedAt = t.completed;
      String completed;
      if (completedAt == null) {
         completed = null;
      } else {
         completed = completedAt.toString();
      }

      return sha256Hex(Utils.flattenParts(Arrays.asList("task-v1", uid, summary, description, startParts, dueParts, status, completed)));
   }

   /**
    * Matches by class name prefix only, so any socket class in that package is accepted without
    * being loaded by name.
    */
   @Override
   public boolean isSupported(SSLSocket socket) {
      return socket.getClass().getName().startsWith("com.google.android.gms.org.conscrypt.");
   }

   @Override
   public SocketAdapter createSocketAdapter(SSLSocket socket) throws NoSuchMethodException {
      Class socketClass = socket.getClass();
      Class current = socketClass;

      while (!current.getSimpleName().equals("OpenSSLSocketImpl")) {
         current = current.getSuperclass();
         if (current == null) {
            throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
         }
      }

      return new AndroidSocketAdapter(current);
   }



   /**
    * Looks up the exact name first, then the same name with the TLS_ and SSL_ prefixes swapped, so
    * "SSL_X" tries "TLS_X". If both fail, a new suite is made. Whatever is found is stored under
    * the requested name, so the next lookup hits at once.
    */
   public synchronized CipherSuite getCipherSuite(String javaName) {
      javaName.getClass();
      LinkedHashMap instances = CipherSuite.d;
      CipherSuite suite = (CipherSuite)instances.get(javaName);
      if (suite == null) {
         // the same suite may be registered under its TLS_ or SSL_ prefixed name
         suite = (CipherSuite)instances.get(javaName.startsWith("TLS_") ? "SSL_".concat(javaName.substring(4)) : javaName.startsWith("SSL_") ? "TLS_".concat(javaName.substring(4)) : javaName);
         if (suite == null) {
            suite = new CipherSuite(javaName);
         }

         instances.put(javaName, suite);
      }

      return suite;
   }


   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The RuntimeException return type lets callers write throw sneakyThrow(...), so the
      // compiler sees control end there. The unchecked cast means the throwable leaves as itself,
      // and the method never returns.
      throw (T) thrown;
   }

   static {
      // Built once when the class loads, one instance per code.
      ZERO = new ProtocolUtils(0);
      ONE = new ProtocolUtils(1);
      TWO = new ProtocolUtils(2);
      THREE = new ProtocolUtils(3);
      FOUR = new ProtocolUtils(4);
      FIVE = new ProtocolUtils(5);
      SIX = new ProtocolUtils(6);
      SEVEN = new ProtocolUtils(7);
      EIGHT = new ProtocolUtils(8);
      NINE = new ProtocolUtils(9);
      ELEVEN = new ProtocolUtils(11);
      TWELVE = new ProtocolUtils(12);
      THIRTEEN = new ProtocolUtils(13);
      FOURTEEN = new ProtocolUtils(14);
   }
}
