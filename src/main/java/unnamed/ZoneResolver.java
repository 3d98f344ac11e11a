/*
 * Resolves a Component from parsing properties; by default the two-argument form ignores the
 * components and uses only the properties.
 */
package unnamed;

public interface ZoneResolver {
   Component resolveBase(ParsingContext properties);

   default Component resolve(ParsingContext properties, ValidationContext components) {
      return this.resolveBase(properties);
   }
}
