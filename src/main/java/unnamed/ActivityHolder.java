package unnamed;

import android.app.Activity;

import de.obbevan.supernotecaldav.CalDavSyncApplication;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of the app's activities: a coroutine scope on the main thread that ends with the activity,
 * and the app's UI dependencies under the names the screens use.
 */
public abstract class ActivityHolder extends Activity {
    /** Main-thread scope (MainScope: a SupervisorJob on Dispatchers.Main). */
    public final CoroutineScope scope = new LaunchScope(CoroutineScopeKt.MainScope().getCoroutineContext());

    public final UiDependencies services() {
        return (UiDependencies) ((CalDavSyncApplication) getApplication()).syncScheduler.getValue();
    }

    public final UiDependencies holder() {
        return services();
    }

    public final UiDependencies appContainer() {
        return services();
    }

    public final UiDependencies appGraph() {
        return services();
    }

    @Override
    protected void onDestroy() {
        // Work still running in the scope is cancelled with the activity.
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }
}
