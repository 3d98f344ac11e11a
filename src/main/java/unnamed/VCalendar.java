/*
 * iCalendar VCALENDAR object holding a property context and a component context, rendered between
 * BEGIN:VCALENDAR and END:VCALENDAR lines with CRLF endings. Property and child queries use the
 * PropertyHolder and NamedLookup default methods, which this class supplies through getConfig,
 * setConfig and getLookupSource.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class VCalendar implements Serializable, PropertyHolder, NamedLookup {
   public ParsingContext properties;
   public ValidationContext components;

   public VCalendar(ParsingContext properties, ValidationContext components) {
      super();
      ((CalendarProvider)ProviderHolder.provider).getClass();
      new ComponentTypeSet(new ComponentTypeSet[]{new ComponentTypeSet(2, new String[]{"PRODID", "VERSION"}), new ComponentTypeSet(3, new String[]{"CALSCALE", "METHOD"})}, 1);
      this.properties = properties;
      // A new ValidationContext is built from the given context's items, rather than keeping the
      // caller's object.
      this.components = new ValidationContext(components.items);
   }

   public final List getChildren() {
      return NamedLookup.super.lookup();
   }

   @Override
   public final boolean equals(Object other) {
      // Equality compares the property lists and the components through EqualityBuilder; for any
      // other type this == other cannot hold, so the result is false.
      if (other instanceof VCalendar) {
         VCalendar calendar = (VCalendar)other;
         EqualityBuilder builder = new EqualityBuilder();
         builder.append(this.getPropertyList(), calendar.getPropertyList());
         builder.append(this.components, calendar.components);
         return builder.equal;
      } else {
         return this == other;
      }
   }

   @Override
   public final int hashCode() {
      // Combines the property context and the components through HashBuilder.
      HashBuilder builder = new HashBuilder();
      builder.append(this.properties);
      builder.append(this.components);
      return builder.hash;
   }

   @Override
   public final ParsingContext getConfig() {
      return this.properties;
   }

   @Override
   public final void setConfig(ParsingContext properties) {
      this.properties = properties;
   }

   public final List getPropertyList() {
      return PropertyHolder.super.queryAll();
   }

   @Override
   public final ValidationContext getLookupSource() {
      return this.components;
   }

   @Override
   public final String toString() {
      // The body comes from the toString of properties and components, framed by CRLF-terminated
      // BEGIN and END lines.
      StringBuilder builder = new StringBuilder("BEGIN:VCALENDAR\r\n");
      builder.append(this.properties);
      builder.append(this.components);
      builder.append("END:VCALENDAR\r\n");
      return builder.toString();
   }
}
