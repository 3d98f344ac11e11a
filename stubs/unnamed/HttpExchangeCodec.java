// Stand-in for the part of OkHttp's Http1ExchangeCodec (sink and state are private there) that ChunkedSink uses: the connection's sink and the codec state.
package unnamed;

import okio.BufferedSink;

public final class HttpExchangeCodec {
    public final BufferedSink sink;
    public int state;

    public HttpExchangeCodec(BufferedSink sink) {
        this.sink = sink;
    }
}
