/*
 * Suspension frame for RemoteClient.deleteTaskList. It holds an account, a list entry, a request
 * plan, a server reply, a string and an int across suspensions. invokeSuspend stores the result,
 * sets the top bit of label and re-enters deleteTaskList with this frame.
 */
package unnamed;

public final class StateMachineContinuation extends Continuation2 {
    public TaskAccount l$0;
    public TaskListEntry l$1;
    public RequestPlan l$2;
    public ServerReply l$3;
    public String l$4;
    public int I$0;
    public Object result;
    public int label;
    public final RemoteClient owner;

    public StateMachineContinuation(RemoteClient owner,
                                    Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.deleteTaskList(null, null, this);
    }
}
