// Stand-in for ical4j's VTIMEZONE component that the copied VTimeZoneComponent factory builds: a named component with its properties and subcomponents.
package unnamed;

public final class VTimeZoneImpl extends Component {
    public VTimeZoneImpl(String name, ParsingContext properties) {
        super(name, properties);
    }

    public VTimeZoneImpl(String name, ParsingContext properties, ValidationContext components) {
        super(name, properties, components);
    }
}
