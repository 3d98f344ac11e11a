/*
 * Mutable holder pairing a SubstituteLogger with an index and an array of values.
 */
package unnamed;

import org.slf4j.helpers.SubstituteLogger;

public final class SavedState {

    public SubstituteLogger owner;
    public int index;
    public Object values[];
}
