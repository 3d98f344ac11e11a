/*
 * Completion handler that takes the error a piece of work ended with. It records a
 * StoppedException's code in the shared status and, when tracing is on, closes the work's async
 * trace section.
 */
package unnamed;

import kotlin.Unit;
import android.os.Trace;

public final class TraceSectionEnder implements DatabaseOperation {
  public final StatusHolder state;
  public final boolean traced;
  public final String sectionName;
  public final TracedWork trace;

  public TraceSectionEnder(StatusHolder state, boolean traced, String sectionName, TracedWork trace) {
    this.state = state;
    this.traced = traced;
    this.sectionName = sectionName;
    this.trace = trace;
  }

  @Override
  public final Object invoke(Object error) {
    Throwable it = (Throwable) error;
    if (it instanceof StoppedException) {
      // Replaces the status only while it still holds -256, so a code already recorded is kept.
      this.state.status.compareAndSet(-256, ((StoppedException) it).code);
    }

    if (this.traced) {
      String s = this.sectionName;
      if (s != null) {
        // The truncated name and the token's hash must match the pair given when the section
        // began, or the section stays open.
        int hashCode = this.trace.token.hashCode();
        String truncatedSection =
            Checks.truncate(s);
        Trace.endAsyncSection(truncatedSection, hashCode);
      }
    }

    return Unit.INSTANCE;
  }
}
