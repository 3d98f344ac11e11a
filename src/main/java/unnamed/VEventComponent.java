/*
 * VEVENT calendar component. When both sides are VEventComponent, equals adds a recurrence check
 * to the base comparison. hashCode mixes uid, subcomponents and recurrence. toComponent rebuilds a
 * fresh VEVENT by mapping every subcomponent and property through ConversionFunction in parallel
 * streams.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class VEventComponent extends CalendarComponent implements NamedLookup, ComponentTemplate {

    @Override
    public boolean equals(Object other) {
        if (other instanceof VEventComponent) {
            // Against other component types, only the base class equality applies.
            return super.equals(other) && Objects.equals(getRecurrence(), ((VEventComponent) other).getRecurrence());
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.appendHash(uid);
        builder.appendHash(getSubcomponents());
        builder.appendHash(getRecurrence());
        return builder.total;
    }

    public VEventComponent(String str) {
        super(str);
    }

    @Override
    public ValidationContext getLookupSource() {
        return registry;
    }

    @Override
    public Builder createBuilder() {
        return new VEventFactory();
    }

    @Override
    public Component toComponent() {
        Arrays.asList(new String[]{"VEVENT"});
        // Collectors.toList keeps encounter order even on a parallelStream, so the subcomponents
        // and properties stay in their original order.
        return new VEventComponent(
                "VEVENT",
                new ParsingContext((List) getSubcomponents()
                        .parallelStream()
                        .map(new ConversionFunction(2))
                        .collect(Collectors.toList())),
                new ValidationContext((List) getProperties()
                        .parallelStream()
                        .map(new ConversionFunction(26))
                        .collect(Collectors.toList()))
        );
    }

    public VEventComponent(String str, ParsingContext list) {
        super(str, list);
    }

    public VEventComponent(String str, ParsingContext list, ValidationContext list2) {
        super(str, list, list2);
    }
}
