package unnamed;

/**
 * How a lazily created value guards its first creation; the names are those of
 * kotlin.LazyThreadSafetyMode.
 */
public enum LockMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
