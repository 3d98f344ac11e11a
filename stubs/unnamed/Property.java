// Stand-in for the base of ical4j's properties that the copied property classes extend: name, parameters, value text, factory, order.
package unnamed;

public abstract class Property implements Comparable {
    public final String name;
    public ParameterList parameters;

    public Property(String name) {
        this(name, new ParameterList());
    }

    public Property(String name, ParameterList parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public abstract String getValue();

    public abstract void setValue(String value);

    public abstract PropertyFactory getValueType();

    public void addParameter(RecurrenceParameter parameter) {
        parameters = parameters.add(parameter);
    }

    public void removeParameter(String name) {
        parameters = parameters.remove(name);
    }

    @Override
    public int compareTo(Object o) {
        return compareTo((Property) o);
    }

    /** By name, then value text, then parameter text. */
    public int compareTo(Property other) {
        int c = name.compareTo(other.name);
        if (c == 0) {
            c = StringUtils.nullToEmpty(getValue()).compareTo(StringUtils.nullToEmpty(other.getValue()));
        }
        return c != 0 ? c : parameters.toString().compareTo(other.parameters.toString());
    }

    /** The content line without folding: NAME;PARAMS:value. */
    @Override
    public String toString() {
        return name + parameters + ":" + getValue();
    }
}
