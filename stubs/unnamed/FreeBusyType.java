// Stand-in for ical4j's FbType parameter (FBTYPE) that the copied PartStatFactory builds: the four known values and any other text.
package unnamed;

public final class FreeBusyType extends RecurrenceParameter {
    public static final FreeBusyType FREE = new FreeBusyType("FREE");
    public static final FreeBusyType BUSY = new FreeBusyType("BUSY");
    public static final FreeBusyType BUSY_UNAVAILABLE = new FreeBusyType("BUSY-UNAVAILABLE");
    public static final FreeBusyType BUSY_TENTATIVE = new FreeBusyType("BUSY-TENTATIVE");

    public final String value;

    public FreeBusyType(String value) {
        super("FBTYPE");
        this.value = StringUtils.stripQuotes(value);
    }

    @Override
    public String getValue() {
        return value;
    }
}
