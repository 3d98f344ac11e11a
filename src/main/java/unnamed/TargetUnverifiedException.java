package unnamed;

/**
 * The target of an applied operation could not be read back as written.
 */
public class TargetUnverifiedException extends IllegalStateException {
    public TargetUnverifiedException() {
        super("operation target unverified");
    }
}
