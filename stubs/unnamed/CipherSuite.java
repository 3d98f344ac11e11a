// Stand-in for the parts of OkHttp's CipherSuite that the copied OkHttp code calls; the real
// okhttp3.CipherSuite keeps its constructor and its name cache private.
package unnamed;

import java.util.LinkedHashMap;

public final class CipherSuite {
    /** Every suite made so far, by Java name. */
    public static final LinkedHashMap<String, CipherSuite> d = new LinkedHashMap<>();

    public final String javaName;

    public CipherSuite(String javaName) {
        this.javaName = javaName;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
