package unnamed;

import android.content.SharedPreferences;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Encrypted passwords per account id in the "encrypted_credentials_v1" preferences: a format
 * version, the IV and the ciphertext (CalDavSyncHelper kind 7 reads and writes them), sealed by the
 * KeystoreCipher with the package name and account id as associated data, so an entry copied to
 * another id or app does not decrypt.
 */
public final class CredentialStore {
    private static final Pattern ACCOUNT_ID = Pattern.compile("[A-Za-z0-9._-]{1,64}");

    public final SharedPreferences prefs;
    public final KeystoreCipher cipher;
    public final String packageName;

    public CredentialStore(SharedPreferences prefs, KeystoreCipher cipher, String packageName) {
        this.prefs = prefs;
        this.cipher = cipher;
        this.packageName = packageName;
    }

    public static boolean isValidAccountId(String accountId) {
        return ACCOUNT_ID.matcher(accountId).matches();
    }

    public static String versionKey(String accountId) {
        return accountId + ".version";
    }

    public static String ivKey(String accountId) {
        return accountId + ".iv";
    }

    public static String ciphertextKey(String accountId) {
        return accountId + ".ciphertext";
    }

    public byte[] associatedData(String accountId) {
        return (packageName + "/" + accountId).getBytes(StandardCharsets.UTF_8);
    }

    public void remove(String accountId) {
        prefs.edit().remove(versionKey(accountId)).remove(ivKey(accountId)).remove(ciphertextKey(accountId)).commit();
    }

    public void savePassword(String accountId, char[] password) {
        new CalDavSyncHelper(7, this).storePassword(accountId, password);
    }

    /** Strict UTF-8: a lone surrogate throws; the encoder's buffer is zeroed. */
    public static byte[] encodeUtf8(char[] chars) throws CharacterCodingException {
        ByteBuffer buffer = StandardCharsets.UTF_8.newEncoder().encode(CharBuffer.wrap(chars));
        byte[] bytes = Arrays.copyOf(buffer.array(), buffer.limit());
        Arrays.fill(buffer.array(), (byte) 0);
        return bytes;
    }

    /** Strict UTF-8: malformed input throws; the decoder's buffer is zeroed. */
    public static char[] decodeUtf8(byte[] bytes) throws CharacterCodingException {
        CharBuffer buffer = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
        char[] chars = Arrays.copyOf(buffer.array(), buffer.limit());
        Arrays.fill(buffer.array(), '\0');
        return chars;
    }
}
