// Stand-in for the OkHttp platform helpers SocketPlatformAdapter calls; both hand on to okhttp3.internal.platform.Platform.
package unnamed;

import java.util.List;

import okhttp3.internal.platform.Platform;

public final class PlatformUtils {
    public static boolean isDalvikVm() {
        return Platform.Companion.isAndroid();
    }

    public static List<String> protocolNames(List protocols) {
        return Platform.Companion.alpnProtocolNames(protocols);
    }
}
