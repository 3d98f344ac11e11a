/*
 * Base for sinks that write to a ProtoWriter; onEvent does nothing unless a subclass overrides it.
 */
package unnamed;

public abstract class EventSink {

    public static final WritableField EMPTY = new WritableField();

    public abstract void process(ProtoWriter socket);

    public void onEvent(Transport eventType, EventPayload event) {
    }
}
