/*
 * Describes which TLS versions and cipher suites a socket connection may use, or a cleartext
 * connection with TLS turned off. Names are kept as string arrays, where a null array puts no
 * limit on that dimension. isSupported matches a socket's enabled protocols and suites against
 * these arrays. The accessor methods turn the names back into typed lists. The static initializer
 * builds the shared MODERN_TLS and CLEARTEXT specs, using ConnectionSpecBuilder for the TLS ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpec {
    public static final ConnectionSpec CLEARTEXT;
    public static final ConnectionSpec MODERN_TLS;
    /**
     * Null means no restriction: isSupported skips the suite check and toString prints "[all
     * enabled]".
     */
    public final String[] cipherSuites;
    public final boolean supportsTlsExtensions;
    public final boolean tlsEnabled;
    public final String[] tlsVersions;

    /**
     * Returns null, not an empty list, for a null array, so callers can tell "no restriction" from
     * an empty restriction. Each name is converted in array order through CipherSuite.b.j.
     */
    public List<CipherSuite> cipherSuites() {
        String[] suiteNames = cipherSuites;
        if (suiteNames == null) {
            return null;
        }
        ArrayList suites = new ArrayList(suiteNames.length);
        for (String name : suiteNames) {
            suites.add(CipherSuite.b.j(name));
        }
        return CollectionOps.toList(suites);
    }

    /**
     * A spec with TLS off never matches. Each non-null array needs at least one entry in common
     * with the socket. For example, versions {"TLSv1.3", "TLSv1.2"} against a socket enabling only
     * "TLSv1.2" passes. Suites are compared with the comparator CipherSuite.c instead of natural
     * order.
     */
    public boolean isSupported(SSLSocket socket) {
        if (!tlsEnabled) {
            return false;
        }
        String[] versions = tlsVersions;
        if (versions != null && !ArrayUtils.hasIntersection(versions, socket.getEnabledProtocols(), ComparableOrder.NATURAL_ORDER)) {
            return false;
        }
        String[] suites = cipherSuites;
        return suites == null || ArrayUtils.hasIntersection(suites, socket.getEnabledCipherSuites(), CipherSuite.c);
    }

    public List<TlsVersion> tlsVersions() {
        String[] versionNames = tlsVersions;
        if (versionNames == null) {
            return null;
        }
        ArrayList versions = new ArrayList(versionNames.length);
        for (String name : versionNames) {
            versions.add(Closer.parseTlsVersion(name));
        }
        return CollectionOps.toList(versions);
    }

    /**
     * Two specs with TLS off are equal whatever their arrays and extension flag hold. This matches
     * hashCode returning 17 for every disabled spec.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ConnectionSpec)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        ConnectionSpec other = (ConnectionSpec) obj;
        boolean otherTlsEnabled = other.tlsEnabled;
        boolean ownTlsEnabled = this.tlsEnabled;
        if (ownTlsEnabled == otherTlsEnabled) {
            return !ownTlsEnabled || (Arrays.equals(this.cipherSuites, other.cipherSuites) && Arrays.equals(this.tlsVersions, other.tlsVersions) && this.supportsTlsExtensions == other.supportsTlsExtensions);
        }
        return false;
    }

    /**
     * Mirrors equals: all disabled specs hash to 17. Otherwise the result is a 31-based
     * combination where null arrays add 0 and the extension flag adds 0 when true and 1 when
     * false.
     */
    @Override
    public int hashCode() {
        if (!tlsEnabled) {
            return 17;
        }
        String[] suites = cipherSuites;
        int hashCode = (527 + (suites != null ? Arrays.hashCode(suites) : 0)) * 31;
        String[] versions = tlsVersions;
        return ((hashCode + (versions != null ? Arrays.hashCode(versions) : 0)) * 31) + (this.supportsTlsExtensions ? 0 : 1);
    }

    /**
     * A disabled spec prints only "ConnectionSpec()". A null array prints as "[all enabled]"
     * because Objects.toString falls back on null.
     */
    @Override
    public String toString() {
        if (!tlsEnabled) {
            return "ConnectionSpec()";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("ConnectionSpec(");
        builder.append("cipherSuites=");
        builder.append(Objects.toString(cipherSuites(), "[all enabled]"));
        builder.append(", ");
        builder.append("tlsVersions=");
        builder.append(Objects.toString(tlsVersions(), "[all enabled]"));
        builder.append(", ");
        builder.append("supportsTlsExtensions=");
        builder.append(this.supportsTlsExtensions);
        builder.append(')');
        return builder.toString();
    }

    /**
     * The arrays are stored by reference, so later changes the caller makes to them show through
     * in this spec.
     */
    public ConnectionSpec(
            boolean tlsEnabled,
            boolean supportsTlsExtensions,
            String[] cipherSuites,
            String[] tlsVersions) {
        this.tlsEnabled = tlsEnabled;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuites = cipherSuites;
        this.tlsVersions = tlsVersions;
    }

    static {
        CipherSuite[] restrictedSuites = {CipherSuite.r, CipherSuite.s, CipherSuite.t, CipherSuite.l, CipherSuite.n, CipherSuite.m, CipherSuite.o, CipherSuite.q, CipherSuite.p};
        // The first nine entries match restrictedSuites, followed by seven more, for sixteen in
        // all. The copyOf lengths of 9 and 16 therefore copy each array whole.
        CipherSuite[] approvedSuites = {CipherSuite.r, CipherSuite.s, CipherSuite.t, CipherSuite.l, CipherSuite.n, CipherSuite.m, CipherSuite.o, CipherSuite.q, CipherSuite.p, CipherSuite.j, CipherSuite.k, CipherSuite.h, CipherSuite.i, CipherSuite.f, CipherSuite.g, CipherSuite.e};
        ConnectionSpecBuilder connectionSpecBuilder = new ConnectionSpecBuilder();
        connectionSpecBuilder.cipherSuites(Arrays.copyOf(restrictedSuites, 9));
        connectionSpecBuilder.tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_3, TlsVersion.TLS_1_2});
        connectionSpecBuilder.supportsTlsExtensions = true;
        connectionSpecBuilder.build();
        ConnectionSpecBuilder connectionSpecBuilder2 = new ConnectionSpecBuilder();
        // MODERN_TLS allows all sixteen suites, only TLS 1.3 and 1.2, and TLS extensions.
        connectionSpecBuilder2.cipherSuites(Arrays.copyOf(approvedSuites, 16));
        TlsVersion tls13 = TlsVersion.TLS_1_3;
        TlsVersion tls12 = TlsVersion.TLS_1_2;
        connectionSpecBuilder2.tlsVersions(new TlsVersion[]{tls13, tls12});
        connectionSpecBuilder2.supportsTlsExtensions = true;
        MODERN_TLS = connectionSpecBuilder2.build();
        ConnectionSpecBuilder connectionSpecBuilder3 = new ConnectionSpecBuilder();
        connectionSpecBuilder3.cipherSuites(Arrays.copyOf(approvedSuites, 16));
        TlsVersion tls11 = TlsVersion.TLS_1_1;
        TlsVersion tls10 = TlsVersion.TLS_1_0;
        connectionSpecBuilder3.tlsVersions(new TlsVersion[]{tls13, tls12, tls11, tls10});
        connectionSpecBuilder3.supportsTlsExtensions = true;
        connectionSpecBuilder3.build();
        // Built directly rather than through a builder: TLS off, no extensions, both arrays null.
        CLEARTEXT = new ConnectionSpec(false, false, null, null);
    }
}
