/*
 * Serializable factory that turns a text value into a RecurrenceParameter.
 */
package unnamed;

import java.io.Serializable;

public interface ValueFactory2 extends Serializable
{
    RecurrenceParameter create(final String value);
}
