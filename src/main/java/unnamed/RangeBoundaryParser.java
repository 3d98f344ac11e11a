/*
 * Parses related-boundary text, mapping END and START to shared RelatedTrigger constants
 * regardless of case and wrapping anything else in a new RelatedTrigger.
 */
package unnamed;

public final class RangeBoundaryParser extends NamedDefinition implements ValueFactory2 {
   public RangeBoundaryParser(String[] names) {
      super(names);
   }

   @Override
   public final RecurrenceParameter create(String raw) {
      String upper = raw.toUpperCase();
      if (!upper.equals("END")) {
         if (!upper.equals("START")) {
            // Unknown values keep the raw text, not the upper-cased copy, so "middle" stays
            // "middle".
            return new RelatedTrigger(raw);
         }
         return RelatedTrigger.START;
      }
      return RelatedTrigger.END;
   }
}
