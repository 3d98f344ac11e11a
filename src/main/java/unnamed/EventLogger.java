/*
 * Logger that records calls instead of printing them. Every level-specific method funnels into
 * log, which queues a SavedState holding the level, the clock and any arguments. Every level check
 * returns true, so nothing is filtered. Message strings and exceptions are dropped, except in
 * logLevel5WithArgs, which keeps both the string and the number.
 */
package unnamed;

import java.io.Serializable;
import java.time.format.DateTimeParseException;
import java.util.Queue;

public final class EventLogger implements Logger2, Serializable {
    public Queue queue;
    public String name;
    public Clock clock;

    @Override
    public boolean isLevel2Enabled() {
        return true;
    }

    @Override
    public void logLevel4WithArg(Object obj) {
        log(4, obj);
    }

    @Override
    public void logLevel2WithArg(String str, Object obj) {
        // Only the object is recorded here; the message string is dropped.
        log(2, obj);
    }

    @Override
    public boolean isLevel1Enabled() {
        return true;
    }

    @Override
    public void logLevel5WithArgs(String str, Integer num) {
        log(5, str, num);
    }

    @Override
    public void logLevel5WithArg(String str, Object obj) {
        log(5, obj);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void logLevel3(String str) {
        log(3, null);
    }

    @Override
    public void logLevel2(String str) {
        log(2, null);
    }

    @Override
    public void logLevel4Exception(DateTimeParseException e) {
        log(4, null);
    }

    @Override
    public void logLevel5(String str) {
        log(5, null);
    }

    @Override
    public boolean isLevel3Enabled() {
        return true;
    }

    @Override
    public boolean isLevel4Enabled() {
        return true;
    }

    @Override
    public void logLevel2Exception(String str, Exception e) {
        log(2, null);
    }

    @Override
    public void logLevel1Exception(String str, Exception e) {
        log(1, null);
    }

    @Override
    public void logLevel4(String str) {
        log(4, null);
    }

    @Override
    public boolean isLevel5Enabled() {
        return true;
    }

    // Records the call as an event in the queue instead of writing it out
    public final void log(int level, Object... args) {
        SavedState e = new SavedState();
        System.currentTimeMillis();
        e.index = level;
        e.owner = this.clock;
        Thread.currentThread().getName();
        e.args = args;
        // queue must be assigned before any logging call, because it is not created here. Each
        // call adds one event, in call order.
        queue.add(e);
    }

}
