/*
 * Interface for dispatching a resume target at a given time; createAlarm by default delegates to
 * the shared MainDispatcher.dispatcher.
 */
package unnamed;

public interface ChangeSink {
    void dispatch(long time, ResumeTarget target);

    default Callback createAlarm(long deadlineMillis, AlarmScheduler scheduler, ContextElement2 context) {
        return MainDispatcher.dispatcher.createAlarm(deadlineMillis, scheduler, context);
    }
}
