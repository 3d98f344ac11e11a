// Stand-in: the name some copied parameter classes give to ical4j's parameter base (RecurrenceParameter).
package unnamed;

public abstract class Node extends RecurrenceParameter {
    public Node(String name) {
        super(name);
    }
}
