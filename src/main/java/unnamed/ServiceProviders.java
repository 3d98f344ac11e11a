package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceProviders
{
    public static final List PROVIDERS;

    static {
        // `PROVIDERS` is built once at class load and holds only a `DefaultProvider`. A failure
        // while creating it becomes a `ServiceConfigurationError`.
        Iterator iterator;
        try {
            iterator = Arrays.asList(new DefaultProvider[]{new DefaultProvider()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        PROVIDERS = SequenceUtils.toList(new OnceSequence(new IteratorSequence(1, iterator)));
    }
}
