package unnamed;

public abstract class AbstractComponent extends BaseContinuation {
    public transient Receiver owner;
    public final ContextElement2 context;

    public AbstractComponent(Receiver receiver, ContextElement2 contextElement2) {
        super(receiver);
        this.context = contextElement2;
    }

    @Override
    public ContextElement2 getContext() {
        ContextElement2 contextElement2 = this.context;
        // A null context throws here. Such a context comes from the constructor below when it is
        // given a null receiver.
        contextElement2.getClass();
        return contextElement2;
    }

    @Override
    public void release() {
        fd dispatcher;
        Receiver receiver = this.owner;
        // Nothing is released when there is no owner or the owner is this object.
        if (!(receiver == null || receiver == this)) {
            bd element = getContext().get(ProtocolUtils.ONE);
            element.getClass();
            dispatcher = (fd) element;
        } else {
            dispatcher = null;
        }
        if (dispatcher != null) {
            ContinuationHandle continuationHandle = (ContinuationHandle) receiver;
            continuationHandle.releaseIntercepted();
            h7 cancellable = continuationHandle.getCancellable();
            if (cancellable != null) {
                cancellable.q();
            }
        }
        // The owner is replaced even when nothing was released.
        this.owner = NullReceiver.INSTANCE;
    }

    public AbstractComponent(Receiver receiver) {
        // A null receiver leaves the context null, and getContext then rejects it.
        this(receiver, receiver != null ? receiver.getContext() : null);
    }
}
