package unnamed;

import java.util.Iterator;

/**
 * Keeps the locals of TaskListSyncer.syncAll across suspensions, including an iterator and index
 * over the items being processed, the last input and a resume state.
 */
public final class MultiStepContinuation extends BaseContinuation {
	public ApiClient link;
	public Token next;
	public AccountEntity head;
	public SyncContext tail;
	public SyncContext node;
	public Object value;
	public Object input;
	public Iterator iterator;
	public int index;
	public int resumeState;
	public final TaskListSyncer owner;

	public MultiStepContinuation(TaskListSyncer taskListSyncer, BaseContinuation completion) {
		super(completion);
		this.owner = taskListSyncer;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.input = obj;
		// The high bit on resumeState flags re-entry. syncAll is then called with null for its
		// other three arguments.
		this.resumeState |= Integer.MIN_VALUE;
		return this.owner.syncAll(null, null, null, this);
	}
}
