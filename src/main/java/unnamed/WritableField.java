/*
 * EventSink whose process method calls output.write with 8 and null.
 */
package unnamed;

public final class WritableField extends EventSink {
    @Override
    public final void process(ProtoWriter output) {
        output.write(8, null);
    }
}
