/*
 * Carries the id of an account whose status is that it needs authentication. Equality compares
 * only the account id, null-safely, and the hash and text form are built from that same id.
 */
package unnamed;

public final class AuthenticationRequired implements AccountStatus {
	public final String accountId;

	public AuthenticationRequired(String accountId) {
		this.accountId = accountId;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof AuthenticationRequired)) {
			return false;
		}
		AuthenticationRequired authenticationRequired = (AuthenticationRequired) other;
		// Equality rests on the account id alone, so status values for the same account collapse
		// together in sets and maps.
		if (AppUtils.equalsNullSafe(this.accountId, authenticationRequired.accountId)) {
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return this.accountId.hashCode();
	}

	@Override
	public final String toString() {
		return "AuthenticationRequired(accountId=" + this.accountId + ")";
	}
}
