package unnamed;

// Forwards an index and payload to the target loader's listener when run.
public final class DeferredDispatch implements Runnable {
    public final AssetLoader target;
    public final int index;
    public final Object payload;

    public DeferredDispatch(AssetLoader target, int index, Object payload) {
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The listener is read at run time, so a listener replaced after construction gets the
        // call.
        target.listener.onUpdate(index, payload);
    }
}
