package unnamed;

/**
 * Stand-in for androidx.lifecycle's Lifecycle.Event.Companion, whose constructor is private.
 */
public final class LifecycleEventCompanion {
}
