package unnamed;

public abstract class DataTags {
    /**
     * Tag created once through LogFactory from the name "Data".
     */
    public static final String DATA = LogFactory.create("Data");
}
