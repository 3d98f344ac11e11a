// Stands in for the type of a local that ConflictManager.submitResolution's frame keeps (SuspendCallState.source); no built file calls a member.
package unnamed;

public class ResolutionSource {}
