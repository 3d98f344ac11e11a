/*
 * Builds a PeriodicRequest from the builder's accumulated id, WorkSpec and tags. Building is
 * refused when backoff criteria were set together with a device-idle constraint, and when the spec
 * is expedited; each case is reported through Logger3.requireFailed. self returns this builder, so
 * chained setters keep this type.
 */
package unnamed;

import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

public final class WorkRequestBuilder extends BaseWorkRequestBuilder
{
    @Override
    public final BaseWorkRequestBuilder self() {
        return this;
    }
    
    @Override
    public final WorkRequest buildInternal() {
        final boolean backoffCriteriaSet = super.backoffCriteriaSet;
        // The idle check is reached only when backoff criteria were set, so an idle-only
        // constraint alone builds normally.
        if (backoffCriteriaSet && super.workSpec.constraints.requiresDeviceIdle()) {
            Logger3.requireFailed("Cannot set backoff criteria on an idle mode job");
            return null;
        }
        final WorkSpec workSpec = super.workSpec;
        if (!workSpec.expedited) {
            return new PeriodicRequest(super.id, workSpec, super.tags);
        }
        else {
            Logger3.requireFailed("PeriodicWorkRequests cannot be expedited");
            return null;
        }
    }
    
    public WorkRequestBuilder(final Class workerClass) {
        super(workerClass);
    }
}
