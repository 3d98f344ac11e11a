/*
 * A VJOURNAL calendar component that can copy itself, supply a JournalBuilder, and expose its
 * validation context for lookups. createComponent returns a new JournalComponent named VJOURNAL.
 * Its ParsingContext holds this component's properties, each mapped through ConversionFunction(2).
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class JournalComponent extends CalendarComponent implements NamedLookup {
    public JournalComponent(String str, ParsingContext parsingContext) {
        super(str, parsingContext);
    }

    @Override
    public final CalendarObject createComponent() {
        Arrays.asList("VJOURNAL");
        ParsingContext parsingContext = new ParsingContext((List) getProperties().parallelStream().map(new ConversionFunction(2)).collect(Collectors.toList()));
        Collections.unmodifiableList((List) getComponents().parallelStream().map(new ConversionFunction(26)).collect(Collectors.toList()));
        return new JournalComponent("VJOURNAL", parsingContext);
    }

    @Override
    public final Builder createBuilder() {
        return new JournalBuilder();
    }

    @Override
    public final ValidationContext getLookupSource() {
        return validationContext;
    }
}
