package unnamed;

import java.util.Collections;
import java.util.List;

/** The value of each AppDatabase_Impl DAO class map entry: no type converters required. */
public final class Behavior {
    public static final List DEFAULT = Collections.emptyList();

    private Behavior() {
    }
}
