/*
 * Supplies Android-specific TLS behaviour: the constructor builds an ordered list of socket
 * adapters, keeps those that report themselves available and stores them in handlers. configureTls
 * and selectProtocol each scan that list in order and delegate to the first adapter that supports
 * the given socket. When no adapter matches, configureTls does nothing and selectProtocol returns
 * null. Chain cleaning prefers the platform X509TrustManagerExtensions and otherwise uses a
 * trust-root index, and cleartext permission comes from the platform NetworkSecurityPolicy.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;
import android.security.NetworkSecurityPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidPlatform extends PlatformBase
{
    public static final boolean SUPPORTS_CLEARTEXT = TaskHelpers.isDalvikVm();

    public final ArrayList handlers;

    public AndroidPlatform()
    {
        // Outside a Dalvik VM this slot of the array is null.
        final SocketPlatformAdapter platformAdapter = TaskHelpers.isDalvikVm() ? new SocketPlatformAdapter() : null;

        // Array order sets priority: the lookups below take the first supported adapter, so the
        // platform adapter comes before the deferred ones when it exists.
        final SocketAdapter[] adapters = new SocketAdapter[]{
                platformAdapter, new DeferredSocketAdapter(SystemSocketAdapterFactory.INSTANCE),
                new DeferredSocketAdapter(ProviderSocketAdapterFactory.INSTANCE), new DeferredSocketAdapter(AlpnSupport.INSTANCE)
        };
        final ArrayList candidates = TaskHelpers.listOfNonNull(adapters);

        // Keep only the adapters that are usable on this device
        final ArrayList available = new ArrayList<>();
        final int size = candidates.size();
        for (int i = 0; i < size; i++)
        {
            final Object candidate = candidates.get(i);
            // Availability is checked once, at construction; an adapter that becomes usable later
            // is not added.
            if (((SocketAdapter) candidate).isAvailable())
            {
                available.add(candidate);
            }
        }

        handlers = available;
    }

    @Override
    public CodecUtils buildCertificateChainCleaner(X509TrustManager trustManager)
    {
        CodecUtils cleaner = null;
        X509TrustManagerExtensions extensions;
        try
        {
            // X509TrustManagerExtensions throws IllegalArgumentException for a trust manager it
            // cannot wrap; catching it sends that case to the trust-root fallback instead of
            // failing.
            extensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException e)
        {
            extensions = null;
        }

        if (extensions != null)
        {
            cleaner = new ExtensionsChainCleaner(trustManager, extensions);
        }

        // With no extensions, the chain is cleaned against an index built from the trust manager's
        // roots.
        return cleaner != null ? cleaner : new TrustRootChainCleaner(buildTrustRootIndex(trustManager));
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List protocolList)
            throws IOException, NoSuchMethodException
    {
        SocketAdapter adapter = null;
        final int size = handlers.size();
        for (int i = 0; i < size; i++)
        {
            final SocketAdapter candidate = (SocketAdapter) handlers.get(i);
            // First match wins; later adapters are never consulted, even if they also support the
            // socket.
            if (candidate.isSupported(sslSocket))
            {
                adapter = candidate;
                break;
            }
        }

        // If no adapter supports the socket, no TLS extensions are set and the method returns
        // normally.
        if (adapter != null)
        {
            adapter.configureTlsExtensions(sslSocket, hostname, protocolList);
        }
    }

    @Override
    public String selectProtocol(SSLSocket sslSocket) throws NoSuchMethodException
    {
        SocketAdapter adapter = null;
        final int size = handlers.size();
        for (int i = 0; i < size; i++)
        {
            final SocketAdapter candidate = (SocketAdapter) handlers.get(i);
            if (candidate.isSupported(sslSocket))
            {
                adapter = candidate;
                break;
            }
        }

        if (adapter != null)
        {
            return adapter.getSelectedProtocol(sslSocket);
        }
        // Null means no adapter could report a negotiated protocol for this socket.
        return null;
    }

    @Override
    public boolean isCleartextPermitted(String hostname)
    {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
