// Stands in for the cached value type that Receiver.getCache returns; no built file calls a member.
package unnamed;

public class Value {}
