package unnamed;

/**
 * A tablet provider answered in a way its contract does not allow.
 */
public class ProviderContractException extends RuntimeException {
    public ProviderContractException(String message) {
        super(message);
    }
}
