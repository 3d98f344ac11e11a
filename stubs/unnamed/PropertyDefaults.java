// Stand-in for the holder of the default VALUE type that the copied AcknowledgedStatus factory names (DATE-TIME).
package unnamed;

public final class PropertyDefaults {
    public static final ParameterTypes DEFAULT = ParameterTypes.DEFAULT;

    private PropertyDefaults() {
    }
}
