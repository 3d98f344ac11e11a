// Stands in for the type of a local that TaskListSyncResolver.resolveLocalDeletion's frame keeps (SuspendCallbackState.entry); no built file calls a member.
package unnamed;

public class TaskEntry {}
