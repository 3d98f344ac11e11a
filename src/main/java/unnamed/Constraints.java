/*
 * Immutable set of conditions under which background work may run: a network request holder plus
 * the required NetworkType, four device-condition flags, two content-trigger delays and a set of
 * content URI triggers. There are three constructors: one taking every field, a copy constructor,
 * and a no-argument one giving the unconstrained defaults that DEFAULT uses. equals and hashCode
 * cover the same fields, the flags, delays, network type, trigger set and the NetworkRequest
 * unwrapped from its holder, while toString leaves the request out.
 */
package unnamed;

import android.net.NetworkRequest;

import androidx.work.NetworkType;

import java.util.Collections;
import java.util.Set;

public final class Constraints {
    /**
     * Shared instance with no network requirement, no device conditions, -1 for both trigger
     * delays, and the empty set as the trigger set.
     */
    public static final Constraints DEFAULT = new Constraints();
    /**
     * networkRequest() reads the NetworkRequest out of this holder; the no-argument constructor
     * builds it around null.
     */
    public final NetworkRequest2 networkRequestHolder;
    public final NetworkType requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    /**
     * Stored as given with no range check; the default instance uses -1 here and in
     * contentTriggerMaxDelayMillis.
     */
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    /**
     * Raw Set; the default instance holds Collections.emptySet(), which cannot be modified.
     */
    public final Set contentUriTriggers;

    public Constraints(NetworkRequest2 networkRequestHolder, NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.networkRequestHolder = networkRequestHolder;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    /**
     * Copies each field by reference, so the copy shares the holder and the trigger set with
     * other; a null other throws NullPointerException from getClass().
     */
    public Constraints(Constraints other) {
        other.getClass();
        this.requiresCharging = other.requiresCharging;
        this.requiresDeviceIdle = other.requiresDeviceIdle;
        this.networkRequestHolder = other.networkRequestHolder;
        this.requiredNetworkType = other.requiredNetworkType;
        this.requiresBatteryNotLow = other.requiresBatteryNotLow;
        this.requiresStorageNotLow = other.requiresStorageNotLow;
        this.contentUriTriggers = other.contentUriTriggers;
        this.contentTriggerUpdateDelayMillis = other.contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = other.contentTriggerMaxDelayMillis;
    }

    /**
     * Fresh holder around null, NOT_REQUIRED, all four flags false, both delays -1 and an empty
     * trigger set.
     */
    public Constraints() {
        this(new NetworkRequest2(null), NetworkType.NOT_REQUIRED, false, false, false, false, -1, -1, Collections.emptySet());
    }

    /**
     * Returns null for a holder built around null, as in the defaults; equals and hashCode both
     * handle that.
     */
    public final NetworkRequest networkRequest() {
        return (NetworkRequest) networkRequestHolder.a;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class rather than instanceof, so equality stays symmetric.
        if (obj == null || Constraints.class != obj.getClass()) {
            return false;
        }
        Constraints constraints = (Constraints) obj;
        if (this.requiresCharging != constraints.requiresCharging) {
            return false;
        }
        if (this.requiresDeviceIdle != constraints.requiresDeviceIdle) {
            return false;
        }
        if (this.requiresBatteryNotLow != constraints.requiresBatteryNotLow) {
            return false;
        }
        if (this.requiresStorageNotLow != constraints.requiresStorageNotLow) {
            return false;
        }
        if (this.contentTriggerUpdateDelayMillis != constraints.contentTriggerUpdateDelayMillis) {
            return false;
        }
        if (this.contentTriggerMaxDelayMillis != constraints.contentTriggerMaxDelayMillis) {
            return false;
        }
        // Compares the unwrapped NetworkRequest values, not the holders, so two instances with
        // distinct holders around equal requests are equal.
        if (!AppUtils.equalsNullSafe(networkRequest(), constraints.networkRequest())) {
            return false;
        }
        if (this.requiredNetworkType != constraints.requiredNetworkType) {
            return false;
        }
        return AppUtils.equalsNullSafe(this.contentUriTriggers, constraints.contentUriTriggers);
    }

    @Override
    public final int hashCode() {
        // Folds the network type and then the four flags as 1 or 0 with multiplier 31; with all
        // flags false this is typeHash times 31 to the fifth, wrapping on int overflow.
        int result = ((((this.requiredNetworkType.hashCode() * 31 + (this.requiresCharging ? 1 : 0)) * 31 + (this.requiresDeviceIdle ? 1 : 0)) * 31 + (this.requiresBatteryNotLow ? 1 : 0)) * 31 + (this.requiresStorageNotLow ? 1 : 0)) * 31;
        // Each long is folded as (int)(j ^ (j >>> 32)), the same as Long.hashCode; for -1 the high
        // and low halves cancel to 0, so the default instance hashes to typeHash times 31 to the
        // eighth.
        long j = this.contentTriggerUpdateDelayMillis;
        long j2 = this.contentTriggerMaxDelayMillis;
        int result2 = (this.contentUriTriggers.hashCode() + ((result + (int) (j ^ (j >>> 32))) * 31 + (int) (j2 ^ (j2 >>> 32))) * 31) * 31;
        NetworkRequest networkRequest = networkRequest();
        return result2 + (networkRequest != null ? networkRequest.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The network request is not printed, and the string ends with ", }".
        return "Constraints{requiredNetworkType=" + this.requiredNetworkType + ", requiresCharging=" + this.requiresCharging + ", requiresDeviceIdle=" + this.requiresDeviceIdle + ", requiresBatteryNotLow=" + this.requiresBatteryNotLow + ", requiresStorageNotLow=" + this.requiresStorageNotLow + ", contentTriggerUpdateDelayMillis=" + this.contentTriggerUpdateDelayMillis + ", contentTriggerMaxDelayMillis=" + this.contentTriggerMaxDelayMillis + ", contentUriTriggers=" + this.contentUriTriggers + ", }";
    }
}
