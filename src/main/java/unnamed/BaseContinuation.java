package unnamed;

/** A continuation holder base under another name: see AbstractComponent. */
public abstract class BaseContinuation extends AbstractComponent {
    public BaseContinuation(Object completion) {
        super(completion);
    }
}
