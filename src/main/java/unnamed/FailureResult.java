/*
 * A RetryStrategy outcome whose output data is set to Data.EMPTY in the constructor, and which is
 * compared, hashed and printed by that data.
 */
package unnamed;

import androidx.work.Data;

public final class FailureResult extends RetryStrategy {
	public final Data outputData;

	public FailureResult() {
		this.outputData = Data.EMPTY;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && FailureResult.class == other.getClass()) {
			FailureResult result = (FailureResult) other;
			return this.outputData.equals(result.outputData);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Mixing in the class name's hash separates this from other classes holding the same
		// output data.
		return 31 * FailureResult.class.getName().hashCode() + this.outputData.hashCode();
	}

	@Override
	public String toString() {
		return "Failure {mOutputData=" + this.outputData + "}";
	}
}
