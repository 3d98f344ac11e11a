package unnamed;

/**
 * The text columns of an event row: title (summary), content (description with the location)
 * and status (operation, e.g. "cancelled").
 */
public final class EventText {
    public final String summary;
    public final String desc;
    public final String operation;

    public EventText(String title, String content, String status) {
        this.summary = title;
        this.desc = content;
        this.operation = status;
    }
}
