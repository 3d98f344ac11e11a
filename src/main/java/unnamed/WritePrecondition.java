package unnamed;

/** The condition a PUT is sent under: CreateOnly or MatchEtag. */
public abstract class WritePrecondition {
    WritePrecondition() {
    }
}
