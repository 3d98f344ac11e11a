package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.InitializationProvider
import de.obbevan.supernotecaldav.state.AppDatabase
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standins.AndroidKeyStoreStandIn
import standins.CalendarProviderStandIn
import standins.TaskProviderStandIn

/**
 * What the tests against the local radicale share: the stand-ins with WorkManager started from the
 * manifest, requests as alice, calendars of a test's own, the "primary" account with its password,
 * and a network that meets WorkManager's network constraint.
 */
object LocalServer {
    private val http = OkHttpClient()

    /** The keystore and provider stand-ins, and WorkManager's startup provider, as the start registers them. */
    @JvmStatic
    fun standIns() {
        AndroidKeyStoreStandIn.install()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "de.obbevan.supernotecaldav.androidx-startup")
        Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarProviderStandIn.AUTHORITY)
        Robolectric.setupContentProvider(TaskProviderStandIn::class.java, TaskProviderStandIn.AUTHORITY)
    }

    /** One request as alice; its status code. */
    @JvmStatic
    @JvmOverloads
    fun dav(method: String, url: String, body: String? = null, type: String = "application/xml"): Int =
        http.newCall(
            Request.Builder().url(url).header("Authorization", Credentials.basic("alice", "secret"))
                .method(method, body?.toRequestBody(type.toMediaType())).build()
        ).execute().use { it.code }

    /** A calendar for one kind of component; the status code, 201 when it was made. */
    @JvmStatic
    fun mkcalendar(url: String, component: String): Int = dav(
        "MKCALENDAR", url,
        "<?xml version=\"1.0\"?><C:mkcalendar xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\"><D:set><D:prop>" +
            "<C:supported-calendar-component-set><C:comp name=\"$component\"/></C:supported-calendar-component-set>" +
            "</D:prop></D:set></C:mkcalendar>",
    )

    /** Stores the account as the app does, with alice's password; returns the credential access that holds it. */
    @JvmStatic
    fun signIn(context: Context, database: AppDatabase, account: AccountEntity): CalDavSyncHelper {
        runBlocking { database.accountDao().insert(account) }
        val credentials = CalDavSyncHelper(
            7, CredentialStore(context.getSharedPreferences("encrypted_credentials_v1", 0), KeystoreCipher(), context.packageName)
        )
        credentials.storePassword(account.id, "secret".toCharArray())
        return credentials
    }

    /** A validated internet network shows up, which meets WorkManager's network constraint. */
    @JvmStatic
    fun networkUp(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        for (callback in shadowOf(connectivity).networkCallbacks) {
            callback.onCapabilitiesChanged(network!!, capabilities)
        }
    }
}
