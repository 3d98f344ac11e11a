// Stand-in for the state of WorkManager's WorkRequest.Builder that BackoffBuilder and WorkRequestBuilder read as fields (private there): id, work spec, tags, whether backoff criteria were set.
package unnamed;

import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkBuilderBase {
    public UUID id = UUID.randomUUID();
    public WorkSpec workSpec;
    public final Set<String> tags = new LinkedHashSet<>();
    public boolean backoffCriteriaSet;

    public WorkBuilderBase(Class workerClass) {
        workSpec = new WorkSpec(id.toString(), workerClass.getName());
        tags.add(workerClass.getName());
    }

    public abstract WorkBuilderBase self();

    public abstract WorkRequest build();
}
