/*
 * Continuation for SuspendingTask: it stores the resumed input and a step counter, and resume
 * passes itself back to execute.
 */
package unnamed;

public final class ContinuationState extends AbstractComponent {
	public final SuspendingTask owner;
	public Object input;
	public int state;

	public ContinuationState(SuspendingTask owner, AbstractComponent completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object resume(Object input) {
		this.input = input;
		// Only the top bit is set and the lower bits are kept, so state 2 becomes 0x80000002.
		this.state = this.state | Integer.MIN_VALUE;
		return SuspendingTask.execute(this.owner, this);
	}
}
