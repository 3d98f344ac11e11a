/*
 * Loads the first registered CalendarValidatorFactory through ServiceLoader, using EmptyCallback's
 * class loader, once when the class is initialised. If no provider is registered, next() throws
 * NoSuchElementException during that initialisation.
 */
package unnamed;

import java.util.ServiceLoader;
import net.fortuna.ical4j.validate.CalendarValidatorFactory;

public abstract class ProviderHolder
{
    public static final CalendarValidatorFactory provider = (CalendarValidatorFactory) ServiceLoader
            .load(CalendarValidatorFactory.class,
                  EmptyCallback.class.getClassLoader()).iterator().next();
}
