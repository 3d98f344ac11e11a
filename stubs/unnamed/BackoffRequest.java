// Stand-in for WorkManager's one-time (OneTimeWorkRequest) work request as the copied builder makes it: from id, work spec and tags (the real one takes its Builder).
package unnamed;

import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

import java.util.Set;
import java.util.UUID;

public final class BackoffRequest extends WorkRequest {
    public BackoffRequest(UUID id, WorkSpec workSpec, Set<String> tags) {
        super(id, workSpec, tags);
    }
}
