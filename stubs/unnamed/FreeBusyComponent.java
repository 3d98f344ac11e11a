// Stand-in for ical4j's VFREEBUSY component that the copied VFreeBusyComponent factory builds: a named component with its properties.
package unnamed;

public final class FreeBusyComponent extends Component {
    public FreeBusyComponent(String name, ParsingContext properties) {
        super(name, properties);
    }
}
