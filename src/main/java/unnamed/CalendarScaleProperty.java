package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * One class serves three property kinds, chosen by variant. 0 is CALSCALE with a text value, 1 is
 * plain text, and any other value holds a URI. setValue, getValue and getValueType must agree on this
 * numbering.
 */
public class CalendarScaleProperty extends Property {
   public final int variant;
   public Object value;

   public CalendarScaleProperty(String name, ParameterList parameters, int variant) {
      super(name, parameters);
      this.variant = variant;
   }

   public CalendarScaleProperty(String name) {
      super(name);
      this.variant = 1;
   }

   public CalendarScaleProperty() {
      super("CALSCALE");
      this.variant = 0;
      // With no arguments the property defaults to GREGORIAN, the iCalendar default scale.
      this.value = "GREGORIAN";
   }

   @Override
   public void setValue(String value) {
      switch (this.variant) {
         case 0 -> this.value = value;
         case 1 -> this.value = value;
         default -> {
            try {
               // lets the checked URISyntaxException be caught although the parser does not declare it
               if (false) {
                  throw (URISyntaxException) null;
               }
               // On a syntax error the exception is logged and rethrown unchecked, and value keeps
               // whatever it held before.
               this.value = UriParser.parse(value);
            } catch (URISyntaxException e) {
               Logger3.log(e);
               throw new IllegalArgumentException(e);
            }
         }
      }
   }

   @Override
   public final String getValue() {
      return switch (this.variant) {
         case 0 -> (String) this.value;
         case 1 -> (String) this.value;
         default -> {
            String text = StringUtils.nullToEmpty((URI) this.value);
            Pattern pattern = UriParser.PATTERN;
            yield text;
         }
      };
   }

   @Override
   public final PropertyFactory getValueType() {
      return switch (this.variant) {
         case 0 -> new CalScaleProperty();
         case 1 -> new ScaleTextFactory();
         default -> new TzUrlProperty();
      };
   }
}
