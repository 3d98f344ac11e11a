// Stand-in for ical4j's ParticipantType.Factory, which the copied TypedTextProperty (kind 1, PARTICIPANT-TYPE) names as its factory.
package unnamed;

public final class ParticipantTypeFactory extends NamedDefinition implements PropertyFactory {
    public ParticipantTypeFactory() {
        super("PARTICIPANT-TYPE");
    }

    @Override
    public Property create(ParameterList parameters, String value) {
        return new TypedTextProperty(parameters, value);
    }
}
