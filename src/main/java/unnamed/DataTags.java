package unnamed;

import androidx.work.Logger;

public abstract class DataTags {
    /**
     * Tag created once through Logger.tagWithPrefix from the name "Data".
     */
    public static final String DATA = Logger.tagWithPrefix("Data");
}
