package unnamed;

import android.view.Choreographer;

/**
 * A Choreographer.FrameCallback wrapper that executes a standard Runnable.
 */
public final class FrameCallbackRunner implements Choreographer.FrameCallback {

    public final Runnable action;

    public FrameCallbackRunner(Runnable action) {
        this.action = action;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        action.run();
    }
}
