/*
 * Concrete RecordBase with no members of its own; all behaviour comes from RecordBase.
 */
package unnamed;

public final class DefaultRecord extends RecordBase {
}
