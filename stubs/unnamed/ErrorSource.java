// Stands in for the source that WrappedException records; no built file calls a member.
package unnamed;

public class ErrorSource {}
