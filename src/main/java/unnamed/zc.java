package unnamed;

/** A continuation holder base under another name: see AbstractComponent. */
public abstract class zc extends AbstractComponent {
    public zc(Object completion) {
        super(completion);
    }
}
