package unnamed;

public final class StringConstructorRef extends FunctionReferenceBase implements Mapper {
    /**
     * Reference to the DescriptionProperty(String) constructor. apply casts its argument to String
     * before calling it.
     */
    public static final StringConstructorRef CONSTRUCTOR = new StringConstructorRef(1, DescriptionProperty.class, "<init>", "<init>(Ljava/lang/String;)V", 0);

    public StringConstructorRef(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public Object apply(Object obj) {
        return new DescriptionProperty((String) obj);
    }
}
