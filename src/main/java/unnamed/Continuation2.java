package unnamed;

/** A continuation holder base under another name: see AbstractComponent. */
public abstract class Continuation2 extends AbstractComponent {
    public Continuation2(Object completion) {
        super(completion);
    }
}
