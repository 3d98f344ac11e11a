/*
 * Job completion handler that resumes a held continuation with the job's outcome. If the job
 * completed exceptionally, the continuation resumes with a failure carrying that cause; otherwise
 * it resumes with the unboxed final state.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

public final class OnCancelHandler extends CancelHandlerBase {
   public final CancellableContinuationImpl continuation;

   public OnCancelHandler(CancellableContinuationImpl continuation) {
      this.continuation = continuation;
   }

   @Override
   public final boolean isCancellable() {
      return false;
   }

   @Override
   public final void onCancellation(Throwable cause) {
      // The job's state is read when the callback runs, so the outcome passed on is the job's
      // final state.
      final Object state = this.getJob().getState$kotlinx_coroutines_core();
      final boolean failed = state instanceof CompletedExceptionally;
      final Continuation target = this.continuation;
      if (failed) {
         target.resumeWith(ResultKt.createFailure(((CompletedExceptionally) state).cause));
         return;
      }
      target.resumeWith(JobSupportKt.unboxState(state));
   }
}
