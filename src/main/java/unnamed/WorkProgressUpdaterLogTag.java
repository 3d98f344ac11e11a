package unnamed;

public final class WorkProgressUpdaterLogTag {
    static {
        // Registers the tag once, when this class is first initialized.
        LogFactory.register("WorkProgressUpdater");
    }
}
