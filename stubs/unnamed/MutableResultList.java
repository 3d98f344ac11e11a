// Stands in for the list type of a local that SyncEngine.syncAll's frame keeps (CollectContinuation.sorted) and RemoteLoadResult keeps as a List; no built file calls a member.
package unnamed;

public class MutableResultList extends java.util.ArrayList {}
