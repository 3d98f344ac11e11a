package unnamed;

/**
 * What an operation's target holds: a present item (PresentTargetState) or nothing (UNSET).
 */
public interface TargetState {
}
