/*
 * Factory for TRANSP properties. It returns the shared OPAQUE or TRANSPARENT constant when the
 * value matches one of them, ignoring case, and no parameters are given; otherwise it builds a new
 * KindedProperty.
 */
package unnamed;

public final class TranspProperty extends NamedDefinition implements PropertyFactory {
    public TranspProperty() {
        super(new String[]{"TRANSP"});
    }

    @Override
    public Property create(ParameterList parameters, String value) {
        // Shared instances are returned for the plain values without parameters
        if (parameters.items.isEmpty() && TranspProperty2.OPAQUE.value.equalsIgnoreCase(value)) {
            return TranspProperty2.OPAQUE;
        }
        // Any parameter at all, or a value that matches neither constant, gets its own new
        // instance.
        if (!parameters.items.isEmpty() || !TranspProperty2.TRANSPARENT.value.equalsIgnoreCase(value)) {
            KindedProperty property = new KindedProperty("TRANSP", parameters, 2);
            property.value = value;
            return property;
        }
        return TranspProperty2.TRANSPARENT;
    }
}
