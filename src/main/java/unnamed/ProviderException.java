package unnamed;

/**
 * A tablet provider did not do what was asked (insert failed, read-back mismatch, ...).
 */
public class ProviderException extends RuntimeException {
    public final ProviderErrorCode code;

    public ProviderException(ProviderErrorCode code) {
        super(code.name());
        this.code = code;
    }
}
