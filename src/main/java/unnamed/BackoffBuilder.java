/*
 * Work request builder that returns itself from self(). build() rejects backoff criteria combined
 * with a device-idle constraint, and otherwise creates a BackoffRequest from the id, work spec and
 * tags.
 */
package unnamed;

import androidx.work.WorkRequest;

public final class BackoffBuilder extends WorkBuilderBase
{
    public BackoffBuilder(final Class clazz) {
        super(clazz);
    }

    @Override
    public final WorkBuilderBase self() {
        return this;
    }

    @Override
    public final WorkRequest build() {
        if (this.backoffCriteriaSet && this.workSpec.constraints.requiresDeviceIdle()) {
            Logger3.illegalArgument("Cannot set backoff criteria on an idle mode job");
            return null;
        }
        return new BackoffRequest(this.id, this.workSpec, this.tags);
    }
}
