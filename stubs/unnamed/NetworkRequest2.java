package unnamed;

/**
 * Stands in for WorkManager's NetworkRequestCompat, the holder the copied Constraints keeps: the
 * platform NetworkRequest or null, in the field the copy reads (a).
 */
public final class NetworkRequest2 {
    public final Object a;

    public NetworkRequest2(Object networkRequest) {
        this.a = networkRequest;
    }
}
