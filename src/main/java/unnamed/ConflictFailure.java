package unnamed;

/** HTTP 409 or 412: the resource changed on the server or a write precondition failed. */
public final class ConflictFailure extends BaseIoException {
    public ConflictFailure(int code) {
        super("HTTP " + code, null);
    }
}
