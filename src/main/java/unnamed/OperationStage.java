package unnamed;

/**
 * Stages of a pending operation; a stage may only move to a later-declared one.
 */
public enum OperationStage {
    INTENT_RECORDED,
    TARGET_MUTATED,
    TARGET_VERIFIED
}
