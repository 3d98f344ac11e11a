/*
 * Property that keeps its text in a public field and fixes an int kind at construction. The kind
 * decides which factory getValueType reports.
 */
package unnamed;

public class KindedProperty extends Property {
    public String value;
    /**
     * Only 0 and 1 have their own branches, and every other value, negative ones included, takes
     * the default branch.
     */
    public final int kind;

    public KindedProperty(String name, ParameterList parameters, int kind) {
        super(name, parameters);
        this.kind = kind;
    }

    /**
     * This constructor takes kind first, while the one above takes it last.
     */
    public KindedProperty(int kind, String name) {
        super(name);
        this.kind = kind;
    }

    /**
     * Every kind stores the text unchanged; kind only matters in getValueType.
     */
    @Override
    public void setValue(String newValue) {
        switch(kind) {
            case 0: {
                this.value = newValue;
                return;
            }
            case 1: {
                this.value = newValue;
                return;
            }
            default: {
                this.value = newValue;
                return;
            }
        }
    }

    @Override
    public final String getValue() {
        String result;
        // All three branches return the same field, so the result never depends on kind and may be
        // null if nothing has been stored.
        switch(kind) {
            case 0: {
                result = this.value;
                return result;
            }
            case 1: {
                result = this.value;
                return result;
            }
            default: {
                result = this.value;
                return result;
            }
        }
    }

    @Override
    public final PropertyFactory getValueType() {
        PropertyFactory factory;
        // Each call builds a new factory object. For example, kind 1 yields a fresh
        // TextPropertyFactory, and kind 7 or -1 falls through to TranspProperty.
        switch(kind) {
            case 0: {
                factory = new MethodProperty();
                break;
            }
            case 1: {
                factory = new TextPropertyFactory();
                break;
            }
            default: {
                factory = new TranspProperty();
            }
        }

        return factory;
    }
}
