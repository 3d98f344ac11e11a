// Stand-in for ical4j's ParameterList that the copied properties carry (the copy's own CategoryList is not built).
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class ParameterList {
    public final List<RecurrenceParameter> items;

    public ParameterList() {
        this(Collections.emptyList());
    }

    public ParameterList(List<RecurrenceParameter> items) {
        this.items = Collections.unmodifiableList(items);
    }

    /** The first parameter of that name, if any. */
    public Optional<RecurrenceParameter> findParameter(String name) {
        return items.stream().filter(p -> p.name.equalsIgnoreCase(name)).findFirst();
    }

    /** The same as findParameter, under the name UriProperty calls. */
    public Optional<RecurrenceParameter> findValue(String name) {
        return findParameter(name);
    }

    /** A new list with the parameter appended. */
    public ParameterList add(RecurrenceParameter parameter) {
        List<RecurrenceParameter> list = new ArrayList<>(items);
        list.add(parameter);
        return new ParameterList(list);
    }

    /** A new list without the parameters of that name. */
    public ParameterList remove(String name) {
        return new ParameterList(items.stream().filter(p -> !p.name.equalsIgnoreCase(name)).collect(Collectors.toList()));
    }

    /** ";A=1;B=2", or "" when empty. */
    @Override
    public String toString() {
        return items.stream().map(RecurrenceParameter::toString).collect(Collectors.joining(";", items.isEmpty() ? "" : ";", ""));
    }
}
