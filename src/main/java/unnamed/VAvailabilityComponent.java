/*
 * Calendar component for VAVAILABILITY. create builds a new instance named VAVAILABILITY from
 * converted copies of this component's properties and rules, each mapped on a parallel stream into
 * a new list. getLookupSource exposes the rules, and newFactory returns a new
 * VAvailabilityFactory.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class VAvailabilityComponent extends CalendarComponent implements NamedLookup{

    @Override
    public ValidationContext getLookupSource() {
        return rules;
    }

    @Override
    public Component create() {
        final List<String> required = Arrays.asList("VAVAILABILITY");
        // collect(toList) keeps encounter order even on a parallel stream, so the copies keep the
        // order of the properties and rules.
        return new VAvailabilityComponent("VAVAILABILITY", new ParsingContext((List)this.getProperties().parallelStream().map(new ConversionFunction(2)).collect(Collectors.toList())),
                new ValidationContext((List)this.getRules().parallelStream().map(new PropertyExtractor(9)).collect(Collectors.toList())));
    }

    @Override
    public ZoneResolver newFactory() {
        return new VAvailabilityFactory();
    }

    public VAvailabilityComponent(final String name, final ParsingContext propertyList) {
        super(name, propertyList);
    }

    public VAvailabilityComponent(final String name, final ParsingContext propertyList,
                    final ValidationContext propertyRules) {
        super(name, propertyList, propertyRules);
    }
}
