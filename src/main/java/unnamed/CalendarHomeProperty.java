/*
 * Shared reflective property reference for the calendarHome property of DavProperties. get reads
 * the field directly from the receiver, which must be a DavProperties.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference1Impl;

public final class CalendarHomeProperty extends PropertyReference1Impl {
   public static final CalendarHomeProperty INSTANCE = new CalendarHomeProperty(DavProperties.class, "calendarHome", "getCalendarHome()Ljava/lang/String;");

   @Override
   public final Object get(Object receiver) {
      return ((DavProperties) receiver).calendarHome;
   }

   public CalendarHomeProperty(Class owner, String name, String signature) {
      super(owner, name, signature, 0);
   }
}
