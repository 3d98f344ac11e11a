/*
 * Wraps one stream of a Transport as a NamedItem whose size query discards the stream. getSize
 * skips byteCount bytes from the FrameSource, and resets streamId with code 9 through the
 * transport's writer. It then removes the stream from pendingStreams while holding the Transport's
 * monitor.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionSource extends NamedItem {
    public final Transport connection;
    public final FrameSource source;
    public final int streamId;
    public final int byteCount;

    public ConnectionSource(String name, Transport transport, int streamId, FrameSource frameSource, int byteCount, boolean finished) {
        super(name, true);
        this.connection = transport;
        this.streamId = streamId;
        this.source = frameSource;
        this.byteCount = byteCount;
    }

    @Override // unnamed.NamedItem
    public final long getSize() {
        try {
            ProtocolUtils protocolUtils = this.connection.protocol;
            FrameSource frameSource = this.source;
            int count = this.byteCount;
            protocolUtils.getClass();
            frameSource.skip(count);
            this.connection.writer.reset(this.streamId, 9);
            synchronized (this.connection) {
                this.connection.pendingStreams.remove(this.streamId);
            }
        } catch (IOException ignored) {
        }
        // An IOException during the drain is ignored, and -1 is returned in every case.
        return -1L;
    }
}
