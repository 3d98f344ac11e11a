// Stands in for the list segment (kotlinx.coroutines.internal.Segment, internal API) that StateListener.onStateChanged receives; no built file calls a member.
package unnamed;

public class Item {}
