package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public abstract class ServiceProviders
{
    public static final List PROVIDERS;

    static {
        // `PROVIDERS` is built once at class load and holds only an `AndroidExceptionPreHandler`. A failure
        // while creating it becomes a `ServiceConfigurationError`.
        Iterator iterator;
        try {
            iterator = Arrays.asList(new AndroidExceptionPreHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        PROVIDERS = SequencesKt.toList(new OnceSequence(new IteratorSequence(1, iterator)));
    }
}
