// Stands in for the list type of a local that SyncEngine.syncAll's frame keeps (CollectContinuation.sorted); no built file calls a member.
package unnamed;

public class MutableResultList {}
