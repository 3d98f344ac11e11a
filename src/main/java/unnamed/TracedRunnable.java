/*
 * Runnable that runs a ValueSupplier, inside an android.os.Trace section named after traceName
 * when tracing is on, and reports the outcome to both resultSink and errorHandler. On success both
 * receive ProtocolUtils.ONE_BASED and the supplier's value is dropped; on any Throwable resultSink
 * gets it wrapped in FailureResult2 and errorHandler gets it raw.
 */
package unnamed;

import android.os.Trace;

public final class TracedRunnable implements Runnable {
    public final ProtocolUtils owner;
    public final String traceName;
    public final ValueSupplier action;
    public final ResultSlot resultSink;
    public final Completer errorHandler;

    public TracedRunnable(ProtocolUtils protocolUtils, String traceName, ValueSupplier valueSupplier, ResultSlot resultSlot, Completer completer) {
        this.owner = protocolUtils;
        this.traceName = traceName;
        this.action = valueSupplier;
        this.resultSink = resultSlot;
        this.errorHandler = completer;
    }

    @Override
    public final void run() {
        String traceName = this.traceName;
        ValueSupplier action = this.action;
        ResultSlot resultSink = this.resultSink;
        Completer errorHandler = this.errorHandler;
        this.owner.getClass();
        // Captured once and reused in finally, so endSection runs only when beginSection did.
        boolean tracingEnabled = zm0.a();
        try {
            if (tracingEnabled) {
                // The name passes through TaskSyncUtils.truncate, since Trace section names have a
                // length limit.
                Trace.beginSection(TaskSyncUtils.truncate(traceName));
            }
            try {
                action.get();
                hx result = ProtocolUtils.ONE_BASED;
                resultSink.postValue(result);
                errorHandler.set(result);
            } catch (Throwable th) {
                resultSink.postValue(new FailureResult2(th));
                errorHandler.setException(th);
            }
        } finally {
            if (tracingEnabled) {
                Trace.endSection();
            }
        }
    }
}
