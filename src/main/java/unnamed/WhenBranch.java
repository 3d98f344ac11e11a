package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Thrown where a switch over an enum meets a constant it does not know. */
public final class WhenBranch {
    public static void unmatched() {
        throw new NoWhenBranchMatchedException();
    }
}
