// Stands in for the type of a local that ConflictManager.enqueueResolution's frame keeps (SuspendContinuation6.result); no built file calls a member.
package unnamed;

public class ResolutionEntry {}
