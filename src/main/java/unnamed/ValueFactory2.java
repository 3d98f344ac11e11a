package unnamed;

import java.io.Serializable;
import net.fortuna.ical4j.model.Parameter;

/**
 * Builds a parameter value from its raw text.
 */
public interface ValueFactory2 extends Serializable
{
    Parameter create(final String value);
}
