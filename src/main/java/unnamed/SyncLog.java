package unnamed;

/**
 * The task repository's failure reports: a provider result that differs from what was written
 * throws ProviderException (as Logger3.throwProviderError); an unsupported value is only logged.
 */
public abstract class SyncLog {
    public static void throwComparisonFailure(ProviderErrorCode code) {
        Logger3.throwProviderError(code);
    }

    public static void warnUnsupported() {
        Logger3.warn("unsupported date-time value not written");
    }
}
