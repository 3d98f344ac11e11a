package unnamed;

/** A continuation holder base under another name: see AbstractComponent. */
public abstract class ContinuationBase extends AbstractComponent {
    public ContinuationBase(Object completion) {
        super(completion);
    }
}
