package unnamed;

import java.util.ServiceLoader;

/**
 * Takes the first provider found through EmptyCallback's class loader. With none, next() throws
 * during class initialization.
 */
public abstract class ProviderHolder
{
    public static final ServiceProvider provider = (ServiceProvider) ServiceLoader
            .load(ServiceProvider.class,
                  EmptyCallback.class.getClassLoader()).iterator().next();
}
