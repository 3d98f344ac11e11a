package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A suspend lambda of the app (SuspendTaskLambda, body 4: calls its block with itself as the
 * continuation) started from Java through AppUtils.launch on an activity's scope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoroutineGlueTest {
    public static final class GlueActivity extends ActivityHolder {
    }

    /** Runs the main looper until job ends: the lambda is resumed on the main thread. */
    private static void await(Job job) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!job.isCompleted() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void lambdaOnTheActivityScopeGetsTheResultOfASuspendingCall() throws Exception {
        GlueActivity activity = Robolectric.buildActivity(GlueActivity.class).create().get();
        AtomicReference<String> workedOn = new AtomicReference<>();
        AtomicReference<Object> arrived = new AtomicReference<>();
        AtomicReference<String> arrivedOn = new AtomicReference<>();
        // The block calls the app's suspend function AppUtils.withContextCall, which moves the work
        // to IO and suspends the lambda; the value it resumes the lambda with is recorded.
        Function2<Object, Object, Object> block = (argument, continuation) -> {
            Continuation<Object> lambda = (Continuation<Object>) continuation;
            Continuation<Object> recording = new Continuation<Object>() {
                @Override
                public CoroutineContext getContext() {
                    return lambda.getContext();
                }

                /** As a compiled suspend call resumes its caller: through the caller's dispatcher. */
                @Override
                public void resumeWith(Object result) {
                    arrived.set(result);
                    IntrinsicsKt.intercepted(lambda).resumeWith(result);
                }
            };
            // the work ends only once the main thread is free again, so the lambda has suspended
            CountDownLatch suspended = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(suspended::countDown);
            return AppUtils.Companion.withContextCall(Dispatchers.getIO(), (scope, c) -> {
                while (suspended.getCount() > 0) {
                    Thread.onSpinWait();
                }
                workedOn.set(Thread.currentThread().getName());
                return ((String) argument).length();
            }, recording);
        };

        Job job = AppUtils.launch(activity.scope, null, null, new SuspendTaskLambda(block, "four", null, 4), 3);
        // the lambda ends on the thread it was resumed on
        job.invokeOnCompletion(cause -> {
            arrivedOn.set(Thread.currentThread().getName());
            return kotlin.Unit.INSTANCE;
        });
        assertNull(arrived.get());
        await(job);

        assertTrue(job.isCompleted());
        assertFalse(job.isCancelled());
        assertTrue(workedOn.get().startsWith("DefaultDispatcher-worker"));
        assertEquals(4, arrived.get());
        assertEquals(Looper.getMainLooper().getThread().getName(), arrivedOn.get());
    }

    @Test
    public void workOfADestroyedActivityIsCancelled() throws Exception {
        ActivityController<GlueActivity> controller = Robolectric.buildActivity(GlueActivity.class).create();
        GlueActivity activity = controller.get();
        controller.destroy();
        AtomicReference<Object> ran = new AtomicReference<>();
        Function2<Object, Object, Object> block = (argument, continuation) -> {
            ran.set(argument);
            return argument;
        };

        Job job = AppUtils.launch(activity.scope, null, null, new SuspendTaskLambda(block, "x", null, 4), 3);
        await(job);

        assertTrue(job.isCancelled());
        assertNull(ran.get());
    }
}
