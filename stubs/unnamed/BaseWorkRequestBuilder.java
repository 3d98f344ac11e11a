// Stand-in for WorkManager's WorkRequest.Builder under the name WorkRequestBuilder gives it: WorkBuilderBase's state (private in the real builder), with the build step named buildInternal.
package unnamed;

import androidx.work.WorkRequest;

public abstract class BaseWorkRequestBuilder extends WorkBuilderBase {
    public BaseWorkRequestBuilder(Class workerClass) {
        super(workerClass);
    }

    @Override
    public abstract BaseWorkRequestBuilder self();

    public abstract WorkRequest buildInternal();

    @Override
    public final WorkRequest build() {
        return buildInternal();
    }
}
