// Stands in for the type of the locals that NoteSyncManager.appendEntry's frame keeps (ContinuationImpl3.resultA/B); no built file calls a member.
package unnamed;

public class RunHolder {}
