/*
 * Chooses and applies a TLS connection spec to a socket, walking the spec list in order across
 * calls. nextModeIndex remembers where the last match ended, so calling again on a new socket
 * tries the next compatible spec. configureSocket records whether a later compatible spec exists.
 * It narrows the socket's enabled cipher suites and protocols to the chosen spec's, and adds
 * TLS_FALLBACK_SCSV when isFallback is set, which this class reads but never assigns. It throws
 * UnknownServiceException when no remaining spec fits.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
   public int nextModeIndex;
   public boolean isFallbackPossible;
   public boolean isFallback;
   public final List connectionSpecs;

   public ConnectionSpecSelector(List connectionSpecs) {
      this.connectionSpecs = connectionSpecs;
   }

   public final ConnectionSpec configureSocket(SSLSocket sslSocket) throws UnknownServiceException {
      // Trace: with specs [A, B, C] where A is incompatible and B is compatible, B is chosen and
      // nextModeIndex becomes 2.
      int index = this.nextModeIndex;
      List specs = this.connectionSpecs;
      int size = specs.size();
      ConnectionSpec tlsConfiguration;
      while (true) {
         if (index >= size) {
            tlsConfiguration = null;
            break;
         }
         tlsConfiguration = (ConnectionSpec) specs.get(index);
         if (tlsConfiguration.isCompatible(sslSocket)) {
            this.nextModeIndex = index + 1;
            break;
         }
         index++;
      }

      if (tlsConfiguration != null) {
         // a fallback is possible when a later spec is also compatible
         int nextIndex = this.nextModeIndex;
         int specCount = specs.size();
         int indexOfFallbackScsv;
         boolean fallbackPossible;
         while (true) {
            // indexOfFallbackScsv is reset to 0 here so the TLS_FALLBACK_SCSV search below starts
            // at the first supported suite.
            indexOfFallbackScsv = 0;
            if (nextIndex >= specCount) {
               fallbackPossible = false;
               break;
            }
            if (((ConnectionSpec) specs.get(nextIndex)).isCompatible(sslSocket)) {
               fallbackPossible = true;
               break;
            }
            nextIndex++;
         }
         this.isFallbackPossible = fallbackPossible;

         boolean isFallback = this.isFallback;
         String[] tlsVersions = tlsConfiguration.tlsVersionsAsString;
         String[] cipherSuites = tlsConfiguration.cipherSuitesAsString;
         String[] cipherSuitesIntersection;
         // A null suite or version list in the spec means no restriction: the socket's enabled
         // list is kept. Otherwise the list is the intersection computed by ArrayUtils.intersect.
         if (cipherSuites != null) {
            String[] enabledCipherSuites = sslSocket.getEnabledCipherSuites();
            cipherSuitesIntersection = ArrayUtils.intersect(enabledCipherSuites, cipherSuites, CipherSuite.ORDER_BY_NAME);
         } else {
            cipherSuitesIntersection = sslSocket.getEnabledCipherSuites();
         }

         String[] tlsVersionsIntersection;
         if (tlsVersions != null) {
            String[] enabledProtocols = sslSocket.getEnabledProtocols();
            tlsVersionsIntersection = ArrayUtils.intersect(enabledProtocols, tlsVersions, ComparableOrder.NATURAL_ORDER);
         } else {
            tlsVersionsIntersection = sslSocket.getEnabledProtocols();
         }

         // The search runs over supported suites, not enabled ones, because the fallback marker is
         // usually not enabled. It ends at -1 when the socket does not offer it.
         String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
         SortKeyComparator order = CipherSuite.ORDER_BY_NAME;
         byte[] emptyBytes = ArrayUtils.EMPTY_BYTE_ARRAY;
         int length = supportedCipherSuites.length;
         while (true) {
            if (indexOfFallbackScsv >= length) {
               indexOfFallbackScsv = -1;
               break;
            }
            if (order.compare(supportedCipherSuites[indexOfFallbackScsv], "TLS_FALLBACK_SCSV") == 0) {
               break;
            }
            indexOfFallbackScsv++;
         }

         // The marker is added only on a fallback attempt and only if the socket supports it, and
         // it goes in the last position of a copy one element longer.
         if (isFallback && indexOfFallbackScsv != -1) {
            String fallbackScsv = supportedCipherSuites[indexOfFallbackScsv];
            cipherSuitesIntersection = Arrays.copyOf(cipherSuitesIntersection, cipherSuitesIntersection.length + 1);
            cipherSuitesIntersection[cipherSuitesIntersection.length - 1] = fallbackScsv;
         }

         // The builder starts from the chosen spec's flags and lists, which are then replaced by
         // copies of the intersections, so the socket-derived arrays are not shared with the built
         // spec.
         ConnectionSpecBuilder builder = new ConnectionSpecBuilder(0);
         builder.tls = tlsConfiguration.isTls;
         builder.cipherSuites = cipherSuites;
         builder.tlsVersions = tlsVersions;
         builder.supportsTlsExtensions = tlsConfiguration.supportsTlsExtensions;
         builder.cipherSuites(Arrays.copyOf(cipherSuitesIntersection, cipherSuitesIntersection.length));
         builder.tlsVersions(Arrays.copyOf(tlsVersionsIntersection, tlsVersionsIntersection.length));
         ConnectionSpec specToApply = builder.build();
         // A null list in the built spec leaves that socket setting as it was.
         if (specToApply.tlsVersions() != null) {
            sslSocket.setEnabledProtocols(specToApply.tlsVersionsAsString);
         }

         if (specToApply.cipherSuites() != null) {
            sslSocket.setEnabledCipherSuites(specToApply.cipherSuitesAsString);
         }

         // The original matching spec is returned, not the narrowed one applied to the socket.
         return tlsConfiguration;
      }

      // The failure message reports isFallback, every configured spec, and the socket's enabled
      // protocols, labelled as supported protocols.
      boolean isFallback = this.isFallback;
      String modes = String.valueOf(specs);
      String[] enabledProtocols = sslSocket.getEnabledProtocols();
      String supportedProtocols = Arrays.toString(enabledProtocols);
      String message = "Unable to find acceptable protocols. isFallback=" + isFallback + ", modes=" + modes + ", supported protocols="
              + supportedProtocols;
      throw new UnknownServiceException(message);
   }
}
