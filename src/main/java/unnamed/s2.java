package unnamed;

import kotlinx.coroutines.Job;

/** Static values under a short name; i is the context key of the coroutine's Job. */
public final class s2 {
    public static final Job.Key i = Job.Key;
}
