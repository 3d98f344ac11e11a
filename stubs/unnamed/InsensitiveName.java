// Stand-in: the name some copied factories give to ical4j's Content.Factory base (NamedDefinition).
package unnamed;

public abstract class InsensitiveName extends NamedDefinition {
    public InsensitiveName(String... names) {
        super(names);
    }
}
