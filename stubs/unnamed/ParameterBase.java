// Stand-in for the copy's parameter value check that CalendarParameter (DISPLAY) calls: the value must name a constant of the enum.
package unnamed;

public final class ParameterBase {
    private ParameterBase() {
    }

    /** Throws IllegalArgumentException when value is no constant of type. */
    public static <E extends Enum<E>> E requireEnumValue(Class<E> type, String value, String parameterName) {
        return Enum.valueOf(type, value);
    }
}
