// Stand-in for the base of ical4j's parameters that the copied parameter classes extend: name, value text, equality.
package unnamed;

import java.util.Objects;

public abstract class RecurrenceParameter {
    public final String name;

    public RecurrenceParameter(String name) {
        this.name = name;
    }

    public abstract String getValue();

    /** Equal when name and value text are equal. */
    @Override
    public boolean equals(Object o) {
        return o instanceof RecurrenceParameter && name.equalsIgnoreCase(((RecurrenceParameter) o).name)
                && Objects.equals(getValue(), ((RecurrenceParameter) o).getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name.toUpperCase(), getValue());
    }

    /** NAME=value as written in a content line. */
    @Override
    public String toString() {
        return name + "=" + getValue();
    }
}
