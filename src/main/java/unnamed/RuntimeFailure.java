/*
 * An immutable pair of a category string and an account status, compared by value on both fields.
 */
package unnamed;

public final class RuntimeFailure {

    public final String category;

    public final AccountStatus outcome;

    public RuntimeFailure(String category, AccountStatus outcome) {

        this.category = category;
        this.outcome = outcome;
    }

    @Override
    public final boolean equals(Object other) {

        if (this == other) {

            return true;
        }

        if (!(other instanceof RuntimeFailure)) {

            return false;
        }

        final RuntimeFailure that = (RuntimeFailure) other;

        // Both fields are dereferenced directly, so equals and hashCode expect a non-null category
        // and outcome.
        if (!this.category.equals(that.category)) {

            return false;
        }

        if (!this.outcome.equals(that.outcome)) {

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {

        // For example, a category hash of 2 and an outcome hash of 5 give 2 * 31 + 5 = 67.
        return this.category.hashCode() * 31 + this.outcome.hashCode();
    }

    @Override
    public final String toString() {

        return "RuntimeFailure(category=" + this.category + ", outcome=" + this.outcome + ")";
    }
}
