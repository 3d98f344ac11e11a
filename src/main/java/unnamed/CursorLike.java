package unnamed;

/** A prepared Room statement as the resource_failure and conflict queries name it. */
public interface CursorLike extends SqlStatement {
}
