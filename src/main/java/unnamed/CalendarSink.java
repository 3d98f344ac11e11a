package unnamed;

public interface CalendarSink {
    void accept(String str);

    void addAll(FlowState... flowStateArr);

    boolean isEmpty();
}
