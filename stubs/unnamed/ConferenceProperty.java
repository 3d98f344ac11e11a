// Stand-in for ical4j's CONFERENCE property (kind 1) that the copied ConferenceComponent factory builds: its text as given.
package unnamed;

public final class ConferenceProperty extends PlainTextPropertyBase {
    public ConferenceProperty(String name, ParameterList parameters, int kind) {
        super(name, parameters, kind);
    }

    @Override
    public PropertyFactory getValueType() {
        return new ConferenceComponent();
    }
}
