/*
 * Parameter named ROLE carrying one role string; getValue returns the stored string. Shared
 * constants cover CHAIR, REQ-PARTICIPANT, OPT-PARTICIPANT and NON-PARTICIPANT.
 */
package unnamed;

public final class ParticipantRole2 extends RecurrenceParameter implements ParameterValue {
    public final String value;

    /**
     * Every role value, the predefined ones included, goes through StringUtils.stripQuotes before it is
     * stored.
     */
    public ParticipantRole2(String x) {
        super("ROLE");
        value = StringUtils.stripQuotes(x);
    }

    @Override
    public final String getValue() {
        return value;
    }

    public static final ParticipantRole2 chair =
            new ParticipantRole2("CHAIR");

    public static final ParticipantRole2 requiredParticipant =
            new ParticipantRole2("REQ-PARTICIPANT");

    public static final ParticipantRole2 optionalParticipant =
            new ParticipantRole2("OPT-PARTICIPANT");

    public static final ParticipantRole2 nonParticipant =
            new ParticipantRole2("NON-PARTICIPANT");
}
