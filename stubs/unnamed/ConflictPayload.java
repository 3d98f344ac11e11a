// Stands in for the type of a local that ConflictManager.loadConflictView's frame keeps (CoroutineState.L$3); no built file calls a member.
package unnamed;

public class ConflictPayload {}
