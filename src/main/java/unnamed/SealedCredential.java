package unnamed;

import java.util.Arrays;

/**
 * An AES-GCM sealed credential: backing is the 12-byte IV, guard the ciphertext with its tag. Both
 * are held as own copies, since the callers zero the arrays they pass in.
 */
public final class SealedCredential {
    public final byte[] backing;
    public final byte[] guard;

    public SealedCredential(byte[] iv, byte[] ciphertext) {
        this.backing = iv.clone();
        this.guard = ciphertext.clone();
    }

    public void wipe() {
        Arrays.fill(backing, (byte) 0);
        Arrays.fill(guard, (byte) 0);
    }
}
