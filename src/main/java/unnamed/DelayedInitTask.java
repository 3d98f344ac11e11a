/*
 * Runs a profile write in three hops chosen by mode: mode 0 posts a mode 1 task to the main looper
 * after a delay, mode 1 hands a mode 2 task to a fresh one-thread pool, and mode 2 writes the
 * profile there with an inline executor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DelayedInitTask implements Runnable
{
    @Override
    public final void run() {
        final int n = this.mode;
        final Context context = this.context;
        switch (n) {
            default: {
                ProfileWriter.write(context, new SwitchingExecutor(1), ProfileWriter.DEFAULT_CALLBACK, false);
                break;
            }
            case 1: {
                // Core size 0 and keep-alive 0 let the pool's single thread end once the write is
                // done.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()).execute(new DelayedInitTask(context, 2));
                break;
            }
            case 0: {
                final Handler handler = HandlerFactory.createAsync(Looper.getMainLooper());
                // The delay is 5000 ms plus a random 0 to 999 ms, so it falls between 5000 and
                // 5999 ms.
                handler.postDelayed(new DelayedInitTask(context, 1), 5000L + new Random().nextInt(Math.max(1000, 1)));
                break;
            }
        }
    }
    
    // 0 waits on the main looper, 1 moves to a background thread, others run the profile write
    public final int mode;
    public final Context context;
    
    public DelayedInitTask(final Context context, final int mode) {
        this.mode = mode;
        this.context = context;
    }
    
    /**
     * This constructor always starts the chain at mode 0.
     */
    public DelayedInitTask(final ProfileInstallerInitializer profileInstallerInitializer, final Context context) {
        this.mode = 0;
        this.context = context;
    }
}
