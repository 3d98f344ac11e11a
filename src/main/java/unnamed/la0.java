package unnamed;

/** A prepared Room statement under the short names SqlQueryTask uses. */
public interface la0 extends CursorLike {
    default void A(int index, String value) {
        bindText(index, value);
    }

    default void d(int index, long value) {
        bindLong(index, value);
    }

    default boolean E() {
        return step();
    }

    default String j(int index) {
        return getText(index);
    }
}
