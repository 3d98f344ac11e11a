/*
 * Calendar RELATED parameter node limited to START or END, with shared START and END constants
 * built when the class loads.
 */
package unnamed;

public final class RelatedTrigger extends Node implements ParameterValue {
   public static final RelatedTrigger START;
   public static final RelatedTrigger END;
   public final String value;

   public RelatedTrigger(String value) {
      super("RELATED");
      // Validation runs on the value after StringUtils.stripQuotes, and the comparison is
      // case-sensitive, so "start" is rejected.
      this.value = StringUtils.stripQuotes(value);
      if (!"START".equals(this.value) && !"END".equals(this.value)) {
         Requirements.fail(HashUtils.concat("Invalid value [", this.value, "]"));
         throw null;
      }
   }

   @Override
   public final String getValue() {
      return this.value;
   }

   static {
      START = new RelatedTrigger("START");
      END = new RelatedTrigger("END");
   }
}
