package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The rest of a task row: its flags, its sort and link columns, and the text of every column but
 * id (TASK_COLUMNS order), which OwnedTaskRow hashes.
 */
public final class TaskExtras {
    public final TaskFlags state;
    public final TaskRowMetadata attributes;
    public final ArrayList values;

    public TaskExtras(TaskFlags flags, TaskRowMetadata sort, List<String> values) {
        this.state = flags;
        this.attributes = sort;
        this.values = new ArrayList<>(values);
    }
}
