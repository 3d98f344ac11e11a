// Stand-in for ical4j's CONFERENCE property (kind 1) that the copied ConferenceComponent factory builds: its text as given.
package unnamed;

public final class ConferenceProperty extends Property {
    public final int kind;
    public String value;

    public ConferenceProperty(String name, ParameterList parameters, int kind) {
        super(name, parameters);
        this.kind = kind;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public PropertyFactory getValueType() {
        return new ConferenceComponent();
    }
}
