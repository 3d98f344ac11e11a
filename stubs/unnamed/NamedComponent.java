// Stand-in for ical4j's DAYLIGHT component that the copied DaylightZone factory builds: a named component with its properties.
package unnamed;

public final class NamedComponent extends Component {
    public NamedComponent(String name, ParsingContext properties) {
        super(name, properties);
    }
}
