/*
 * Read-only participant role text property with the constant ACTIVE. setValue delegates to
 * ReadOnlyValue's default and then throws, so a role's value cannot be changed through it.
 */
package unnamed;

public final class ParticipantRole extends TypedTextProperty implements ReadOnlyValue
{
    public static final ParticipantRole ACTIVE;

    public ParticipantRole(final String s) {
        super(new ParameterList(), s);
    }

    @Override
    public final void setValue(final String s) {
        ReadOnlyValue.super.setValue(s);
        // throw null raises a NullPointerException if the default setValue returns normally.
        throw null;
    }

    static {
        ACTIVE = new ParticipantRole("ACTIVE");
        new ParticipantRole("INACTIVE");
        new ParticipantRole("SPONSOR");
        new ParticipantRole("CONTACT");
        new ParticipantRole("BOOKING-CONTACT");
        new ParticipantRole("EMERGENCY-CONTACT");
        new ParticipantRole("PUBLICITY-CONTACT");
        new ParticipantRole("PLANNER-CONTACT");
        new ParticipantRole("PERFORMER");
        new ParticipantRole("SPEAKER");
    }
}
