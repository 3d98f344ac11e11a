/*
 * Maps participant role text to ParticipantRole2 values. CHAIR, NON-PARTICIPANT, OPT-PARTICIPANT
 * and REQ-PARTICIPANT, in any letter case, return shared instances, so chair yields
 * ParticipantRole2.chair. Any other text, such as X-OBSERVER, gets a new ParticipantRole2 that
 * keeps its original spelling; null input throws NullPointerException.
 */
package unnamed;

public final class ParticipantRoleFactory extends NamedDefinition implements ValueFactory2 {

    public ParticipantRoleFactory(String[] names) {
        super(names);
    }

    @Override
    public final RecurrenceParameter create(String str) {
        final String upperCase = str.toUpperCase();
        RecurrenceParameter role;
        switch (upperCase) {
            case "CHAIR":
                role = ParticipantRole2.chair;
                break;
            case "NON-PARTICIPANT":
                role = ParticipantRole2.nonParticipant;
                break;
            case "OPT-PARTICIPANT":
                role = ParticipantRole2.optionalParticipant;
                break;
            case "REQ-PARTICIPANT":
                role = ParticipantRole2.requiredParticipant;
                break;
            default:
                role = new ParticipantRole2(str);
                break;
        }

        return role;
    }
}
