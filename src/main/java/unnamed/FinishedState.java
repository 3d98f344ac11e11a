/*
 * Result state marking completion with an AccountStatus outcome. Two instances are equal when
 * their outcomes are equal, and the hash is the outcome's own hash.
 */
package unnamed;

public final class FinishedState implements ResultState {
    public final AccountStatus outcome;

    public FinishedState(AccountStatus outcome) {
        this.outcome = outcome;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FinishedState)) return false;
        FinishedState that = (FinishedState) other;
        return this.outcome.equals(that.outcome);
    }

    @Override
    public int hashCode() {
        return this.outcome.hashCode();
    }

    @Override
    public String toString() {
        return "Finished(outcome=" + this.outcome + ")";
    }
}
