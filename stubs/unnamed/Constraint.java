package unnamed;

/**
 * Stand-in for WorkManager's ConstraintsState, a sealed Kotlin class that Java cannot extend.
 */
public abstract class Constraint {
}
