/*
 * One-shot task that moves a LifecycleRegistry to the state an event leads to. run checks the main
 * thread when the registry asks for it, maps the event's ordinal to a target state, stores that
 * state, and resets the observers once the registry reaches DESTROYED. The handled flag is set
 * only when run reaches its end, so a run that returns early or throws can run again.
 */
package unnamed;

import android.os.Looper;

import androidx.work.impl.foreground.SystemForegroundService;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class HandleLifecycleEvent implements Runnable {
    public boolean handled;
    public final LifecycleRegistry registry;
    public final LifecycleEvent event;

    public HandleLifecycleEvent(LifecycleRegistry registry, LifecycleEvent event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        // A task that has already completed does nothing on later runs.
        if (this.handled) return;
        final LifecycleRegistry registry = this.registry;
        final LifecycleEvent event = this.event;

        if (registry.enforceMainThread) {
            SingletonHolder.getInstance().lock.getClass();
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                Log2.illegalState("Method handleLifecycleEvent must be called on the main thread");
                return;
            }
        }
        LifecycleState target;
        // Ordinals 0 and 4 lead to CREATED, 1 and 3 to STARTED, 2 to RESUMED and 5 to DESTROYED;
        // any other ordinal throws IllegalArgumentException.
        switch (event.ordinal()) {
            case 0:
            case 4:
                target = LifecycleState.CREATED;
                break;
            case 1:
            case 3:
                target = LifecycleState.STARTED;
                break;
            case 2:
                target = LifecycleState.RESUMED;
                break;
            case 5:
                target = LifecycleState.DESTROYED;
                break;
            default:
                throw new IllegalArgumentException(event + " has no target state");
        }
        Reference lifecycleOwner = (WeakReference) registry.owner;
        LifecycleState state = (LifecycleState) registry.state;
        if (state != target) {
            // Going straight from INITIALIZED to DESTROYED is refused with an
            // IllegalStateException that names the owner.
            if (state == LifecycleState.INITIALIZED && target == LifecycleState.DESTROYED) {
                String stringBuilder = "no event down from " + (LifecycleState) registry.state +
                        " in component " + lifecycleOwner.get();
                throw new IllegalStateException(stringBuilder.toString());
            }
            registry.state = target;
            // handlingEvent guards against re-entry; when it is already set, only the new state is
            // stored.
            if (!registry.handlingEvent) {
                registry.handlingEvent = true;
                if ((SystemForegroundService) lifecycleOwner.get() == null) {
                    Log2.illegalState("LifecycleOwner of this LifecycleRegistry is already garbage collected. It is too late to change lifecycle state.");
                    return;
                }

                ((HashMapHolder) registry.observers).getClass();
                registry.handlingEvent = false;
                // A destroyed registry drops its observers
                if ((LifecycleState) registry.state == LifecycleState.DESTROYED) {
                    registry.observers = new HashMapHolder();
                }
            }
        }

        this.handled = true;
    }
}
