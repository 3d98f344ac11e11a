/*
 * Immutable result holding a ready flag and three counts; equals, hashCode and toString all read
 * the same four fields, so two results with equal values match as map keys or in assertions.
 */
package unnamed;

public final class BootstrapResult2 {
    public final boolean ready;
    public final int adopted;
    public final int created;
    public final int localOnlyIssues;
    public BootstrapResult2(boolean r, int a, int c, int t) {
        this.ready = r;
        this.adopted = a;
        this.created = c;
        this.localOnlyIssues = t;
    }
    @Override public String toString() {
        return "BootstrapResult(ready=" + ready
            + ", adopted=" + adopted
            + ", created=" + created
            + ", localOnlyIssues=" + localOnlyIssues + ")";
    }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BootstrapResult2)) return false;
        BootstrapResult2 that = (BootstrapResult2) o;
        return ready == that.ready && adopted == that.adopted
            && created == that.created && localOnlyIssues == that.localOnlyIssues;
    }
    @Override public int hashCode() {
        // Starts from the flag's hash times 31, folds in adopted and created through the shared
        // step helper, then adds localOnlyIssues last without a further multiply.
        int r = Boolean.hashCode(ready) * 31;
        r = HashUtils.hashStep(adopted, r, 31);
        r = HashUtils.hashStep(created, r, 31);
        return Integer.hashCode(localOnlyIssues) + r;
    }
}
