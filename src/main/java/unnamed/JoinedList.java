/*
 * An ArrayList whose toString maps each element through PropertyExtractor(11) and joins the
 * results with commas.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.stream.Collectors;

public final class JoinedList extends ArrayList implements Serializable {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final String toString() {
        return (String) stream().map(new PropertyExtractor(11)).collect(Collectors.joining(","));
    }
}
