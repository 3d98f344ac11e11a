// Stands in for the kotlin.text facade part that Kotlin's number-parsing part (NumberParser) extends; package-private in the stdlib.
package unnamed;

public abstract class ParserBase {}
