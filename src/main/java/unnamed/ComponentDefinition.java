/*
 * Defines a named calendar component whose behaviour follows an integer kind. createComponent
 * builds a new definition from this one's component and validation items, each mapped through a
 * ConversionFunction. It names the result PARTICIPANT for kind 0 and VALARM for kind 1, and defers
 * to Component for any other kind. createFactory picks the matching builder: events, alarms,
 * to-dos, or journals for any other kind.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class ComponentDefinition extends Component implements NamedLookup {
    /**
     * The context constructor fixes it at 0; the other constructor takes any int.
     */
    public final int kind;

    public ComponentDefinition(String str, ComponentList componentList, int i) {
        super(str, componentList);
        this.kind = i;
    }

    public ComponentDefinition(String str, ComponentList componentList, ValidationContext validationContext) {
        super(str, componentList, validationContext);
        this.kind = 0;
    }

    @Override // unnamed.NamedLookup
    public ValidationContext getLookupSource() {
        // Every kind gives the same validation context.
        switch (this.kind) {
            case 0:
                return this.validationContext;
            default:
                return this.validationContext;
        }
    }

    @Override // unnamed.Component
    public Component createComponent() {
        switch (this.kind) {
            case 0:
                Arrays.asList("PARTICIPANT");
                // Collectors.toList keeps encounter order on a parallel stream, so the new list
                // follows the order of getComponentItems.
                ComponentList componentList = new ComponentList((List) getComponentItems().parallelStream().map(new ConversionFunction(2)).collect(Collectors.toList()));
                // The context constructor makes the result kind 0 again, carrying the mapped
                // validation items.
                ComponentDefinition componentDefinition = new ComponentDefinition("PARTICIPANT", componentList, new ValidationContext((List) getValidationItems().parallelStream().map(new ConversionFunction(26)).collect(Collectors.toList())));
                new ComponentTemplate("PARTICIPANT", new ComponentTypeSet(2, new String[]{"PARTICIPANT-TYPE", "UID"}), new ComponentTypeSet(3, new String[]{"CALENDAR-ADDRESS", "CREATED", "DESCRIPTION", "DTSTAMP", "GEO", "LAST-MODIFIED", "PRIORITY", "SEQUENCE", "STATUS", "SUMMARY", "URL"}));
                return componentDefinition;
            case 1:
                Arrays.asList("VALARM");
                ComponentList componentList2 = new ComponentList((List) getComponentItems().parallelStream().map(new ConversionFunction(2)).collect(Collectors.toList()));
                Collections.unmodifiableList((List) getValidationItems().parallelStream().map(new ConversionFunction(26)).collect(Collectors.toList()));
                // This constructor sets kind 1, so the result's createFactory yields an
                // AlarmBuilder.
                return new ComponentDefinition("VALARM", componentList2, 1);
            default:
                return super.createComponent();
        }
    }

    @Override // unnamed.Component
    public final Builder createFactory() {
        switch (this.kind) {
            case 0:
                return new EventBuilder();
            case 1:
                return new AlarmBuilder();
            case 2:
                return new TodoBuilder();
            default:
                // Reached for any kind other than 0, 1 or 2, negatives included.
                return new JournalBuilder();
        }
    }
}
