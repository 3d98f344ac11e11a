/*
 * Abstract base that adds nothing to the raw Comparator interface.
 */
package unnamed;

import java.util.Comparator;

public abstract class ComparatorBase implements Comparator {
}
