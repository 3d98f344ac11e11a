/*
 * Stores and reads the account password through CalDavSyncHelper, built with kind 7 around a
 * CredentialStore on the "encrypted_credentials_v1" preferences and a KeystoreCipher. One test
 * reads a password back; the other corrupts the stored ciphertext in the preferences and checks
 * how reads react.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standins.AndroidKeyStoreStandIn;

/** The account password kept by CalDavSyncHelper kind 7, as AppComponents builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CredentialAccessTest {
    private SharedPreferences prefs;
    private CalDavSyncHelper credentials;

    @Before
    public void setUp() {
        // Installed before KeystoreCipher and the store are built.
        AndroidKeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("encrypted_credentials_v1", 0);
        credentials = new CalDavSyncHelper(7, new CredentialStore(prefs, new KeystoreCipher(), context.getPackageName()));
    }

    @Test
    public void storedPasswordIsReadBack() {
        // Nothing is stored yet, so the result is the PasswordAbsent singleton.
        assertSame(PasswordAbsent.INSTANCE, credentials.loadCredential("primary"));
        // The non-ASCII character checks that the char array survives encryption and decoding
        // intact.
        credentials.storePassword("primary", "sécret".toCharArray());
        assertArrayEquals("sécret".toCharArray(), ((PasswordPresent) credentials.loadCredential("primary")).password);
    }

    @Test
    public void tamperedPasswordIsUnavailableAndDropped() {
        credentials.storePassword("primary", "secret".toCharArray());
        // The ciphertext is kept Base64-encoded without line wraps under this key.
        String key = CredentialStore.ciphertextKey("primary");
        byte[] ciphertext = Base64.decode(prefs.getString(key, null), Base64.NO_WRAP);
        // Flips the lowest bit of the first byte, leaving the length and the encoding valid.
        ciphertext[0] ^= 1;
        prefs.edit().putString(key, Base64.encodeToString(ciphertext, Base64.NO_WRAP)).commit();

        assertSame(PasswordUnavailable.INSTANCE, credentials.loadCredential("primary"));
        // the entry that can never be decrypted is removed
        assertSame(PasswordAbsent.INSTANCE, credentials.loadCredential("primary"));
    }
}
