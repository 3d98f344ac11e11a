package unnamed;

/** A semantic hash's status, as PresentSemanticHash gives one. */
public interface SemanticHashStatus {
}
