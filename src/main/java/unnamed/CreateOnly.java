package unnamed;

/** PUT only if nothing exists at the URL yet (If-None-Match: *). */
public final class CreateOnly extends WritePrecondition {
    public static final CreateOnly INSTANCE = new CreateOnly();

    private CreateOnly() {
    }
}
