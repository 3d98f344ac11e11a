/*
 * Registers the AVAILABLE component name and, given a component list, builds an AvailableStatus2
 * with that name.
 */
package unnamed;

public final class AvailableStatus extends NamedDefinition implements ZoneResolver {

    public AvailableStatus() {
        super("AVAILABLE");
    }

    @Override
    public final Component resolveBase(ComponentList list) {
        return new AvailableStatus2("AVAILABLE", list);
    }

}
