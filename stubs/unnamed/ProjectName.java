// Stand-in for ical4j's LOCALITY property (kind 1) that the copied LocalityPropertyFactory builds: its text as given.
package unnamed;

public final class ProjectName extends PlainTextPropertyBase {
    public ProjectName(String name, ParameterList parameters, int kind) {
        super(name, parameters, kind);
    }

    @Override
    public PropertyFactory getValueType() {
        return new LocalityPropertyFactory();
    }
}
