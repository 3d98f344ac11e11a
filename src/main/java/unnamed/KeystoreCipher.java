/*
 * Seals and opens credential bytes with an AES-256 GCM key kept in the Android keystore under this
 * object's alias. getOrCreateKey finds or generates the key, and encrypt seals data under it.
 * encryptWithRecovery replaces a permanently invalidated key once and retries. decrypt reads the
 * key back and opens a SealedCredential, deleting the key when the keystore reports it
 * invalidated. Lookup failures surface as CredentialUnavailableException, cipher and keystore
 * failures as CredentialCryptoException, and a failed authentication tag as CredentialException.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class KeystoreCipher {
    /**
     * Set to 1 when built with a caller-given alias and 0 for the fixed default; toString shows
     * the alias only in mode 1.
     */
    public final int mode;
    public final String alias;

    public KeystoreCipher(String alias) {
        this.mode = 1;
        this.alias = alias;
    }

    public KeystoreCipher() {
        this.mode = 0;
        this.alias = "supernote-caldav-password-v1";
        if (Strings.isBlank(this.alias)) {
            Checks.throwIllegalArgument("alias must not be blank");
            throw null;
        }
    }

    /**
     * No IV is passed, so the cipher draws a fresh random one per call; only a 12-byte IV is
     * accepted. The iv and ciphertext arrays are zeroed after being handed to SealedCredential, so the
     * result is usable only if SealedCredential holds its own copies.
     */
    public static SealedCredential encrypt(byte[] plaintext, byte[] associatedData, SecretKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is Cipher.ENCRYPT_MODE. The associated data is authenticated but not encrypted,
        // and decrypt must be given the same bytes.
        cipher.init(1, key);
        cipher.updateAAD(associatedData);
        // GCM appends its 128-bit authentication tag to the ciphertext, so this array is 16 bytes
        // longer than the plaintext.
        byte[] ciphertext = cipher.doFinal(plaintext);
        byte[] iv = cipher.getIV();
        if (iv != null) {
            if (iv.length == 12) {
                SealedCredential sealed = new SealedCredential(iv, Objects.requireNonNull(ciphertext));
                Arrays.fill(iv, 0, iv.length, (byte)0);
                Arrays.fill(ciphertext, 0, ciphertext.length, (byte)0);
                return sealed;
            } else {
                Checks.throwIllegalState("keystore generated an unexpected IV length");
                return null;
            }
        } else {
            Checks.throwIllegalState("keystore did not generate an IV");
            return null;
        }
    }

    public static KeyStore getKeyStore() throws CredentialCryptoException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // A keystore must be loaded before use; the Android keystore takes null because it
            // reads no input stream.
            keyStore.load(null);
        } catch (GeneralSecurityException e) {
            throw new CredentialCryptoException(e);
        } catch (IOException e) {
            throw new CredentialCryptoException(e);
        } catch (ProviderException e) {
            throw new CredentialCryptoException(e);
        }

        return keyStore;
    }

    public byte[] decrypt(SealedCredential sealed, byte[] associatedData) throws CredentialException, CredentialCryptoException, CredentialUnavailableException {
        SecretKey key = null;

        Key storedKey;
        try {
            // A keystore lookup failure, a missing key, and a non-secret entry all count as the
            // credential being unavailable rather than as a crypto error.
            storedKey = getKeyStore().getKey(this.alias, null);
            if (storedKey instanceof SecretKey) {
                key = (SecretKey)storedKey;
            }
        } catch (GeneralSecurityException e) {
            throw new CredentialUnavailableException(e);
        } catch (ProviderException e) {
            throw new CredentialUnavailableException(e);
        }

        if (key == null) {
            throw new CredentialUnavailableException(null);
        } else {
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 2 is DECRYPT_MODE; sealed.backing supplies the 12-byte IV, and sealed.guard
                // supplies the ciphertext with its 128-bit tag.
                cipher.init(2, key, new GCMParameterSpec(128, (byte[])sealed.backing));
                cipher.updateAAD(associatedData);
                byte[] plaintext = cipher.doFinal((byte[])sealed.guard);
                return plaintext;
            } catch (AEADBadTagException e) {
                throw new CredentialException("credential ciphertext invalid", e);
            } catch (KeyPermanentlyInvalidatedException e) {
                // An invalidated key cannot open this ciphertext again, so it is deleted and the
                // next encryption generates a new key.
                this.deleteKey();
                throw new CredentialUnavailableException(e);
            } catch (GeneralSecurityException e) {
                throw new CredentialCryptoException(e);
            } catch (ProviderException e) {
                throw new CredentialCryptoException(e);
            }
        }
    }

    // Failures to reach or clear the keystore are ignored.
    public void deleteKey() {
        try {
            try {
                // Errors from getKeyStore are also CredentialCryptoException, so they reach the
                // same outer catch.
                getKeyStore().deleteEntry(this.alias);
            } catch (GeneralSecurityException e) {
                throw new CredentialCryptoException(e);
            } catch (ProviderException e) {
                throw new CredentialCryptoException(e);
            }
        } catch (CredentialCryptoException e) {
            return;
        }
    }

    public SealedCredential encryptWithRecovery(byte[] plaintext, byte[] associatedData) throws CredentialCryptoException, CredentialUnavailableException {
        SealedCredential sealed;
        try {
            sealed = encrypt(plaintext, associatedData, this.getOrCreateKey());
        } catch (KeyPermanentlyInvalidatedException e) {
            this.deleteKey();

            SealedCredential retried;
            try {
                retried = encrypt(plaintext, associatedData, this.getOrCreateKey());
            } catch (GeneralSecurityException e1) {
                throw new CredentialCryptoException(e1);
            } catch (ProviderException e1) {
                throw new CredentialCryptoException(e1);
            }

            sealed = retried;
        } catch (GeneralSecurityException e) {
            throw new CredentialCryptoException(e);
        } catch (ProviderException e) {
            throw new CredentialCryptoException(e);
        }

        return sealed;
    }

    public SecretKey getOrCreateKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, CredentialCryptoException, CredentialUnavailableException {
        String keyAlias = this.alias;
        SecretKey key = null;

        try {
            KeyStore keyStore = getKeyStore();
            Key storedKey = keyStore.getKey(keyAlias, null);
            if (storedKey instanceof SecretKey) {
                key = (SecretKey)storedKey;
            }
        } catch (GeneralSecurityException e) {
            throw new CredentialUnavailableException(e);
        } catch (ProviderException e) {
            throw new CredentialUnavailableException(e);
        }

        if (key == null) {
            // Reached only when no secret key exists under the alias; generation failures
            // propagate as the declared checked exceptions.
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 combines PURPOSE_ENCRYPT and PURPOSE_DECRYPT. Requiring randomized
            // encryption is why encrypt lets the cipher choose its own IV.
            generator.init((new KeyGenParameterSpec.Builder(keyAlias, 3)).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).setRandomizedEncryptionRequired(true).build());
            key = generator.generateKey();
            return key;
        } else {
            return key;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 1 -> {
                // For example, the alias "backup" prints as <backup>.
                return "<" + this.alias + ">";
            }
            default -> {
                return super.toString();
            }
        }
    }
}
