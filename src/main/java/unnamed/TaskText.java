package unnamed;

/** Text columns of a task row: title, detail and status. */
public final class TaskText {
    public final String title;
    public final String body;
    public final String status;

    public TaskText(String title, String detail, String status) {
        this.title = title;
        this.body = detail;
        this.status = status;
    }
}
