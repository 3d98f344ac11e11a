package unnamed;

/**
 * Resumes the stored continuation with the job's final state once the job completes or is
 * cancelled.
 */
public final class OnCancelHandler extends CancelHandlerBase {
   public final CancellableContinuation2 continuation;

   public OnCancelHandler(CancellableContinuation2 continuation) {
      this.continuation = continuation;
   }

   @Override
   public final boolean isCancellable() {
      return false;
   }

   @Override
   public final void onCancellation(Throwable cause) {
      final Object state = this.getJob().getState$kotlinx_coroutines_core();
      final boolean failed = state instanceof FailureResult3;
      final ResumeTarget target = this.continuation;
      // A failed job resumes the continuation with the failure's cause. Otherwise it resumes with
      // the unwrapped state value.
      if (failed) {
         target.resumeWith(ResultKt.createFailure(((FailureResult3) state).cause));
         return;
      }
      target.resumeWith(TaskSyncUtils.unwrapValue(state));
   }
}
