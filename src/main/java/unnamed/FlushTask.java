/*
 * A named task whose getSize writes the type and timeout through the transport's writer; if that
 * write fails with an IOException, the exception goes to transport.handleFailure with the codes 2
 * and 2.
 */
package unnamed;

import java.io.IOException;

public final class FlushTask extends NamedItem {
    public final Transport transport;
    public final int type;
    public final long timeout;

    public FlushTask(String str, Transport transport, int i, long j) {
        super(str, true);
        this.transport = transport;
        this.type = i;
        this.timeout = j;
    }

    @Override
    public final long getSize() {
        Transport transport = this.transport;
        try {
            transport.writer.write(this.type, this.timeout);
            // The result is -1 whether the write succeeds or fails.
            return -1L;
        } catch (IOException e) {
            transport.handleFailure(2, 2, e);
            return -1L;
        }
    }
}
