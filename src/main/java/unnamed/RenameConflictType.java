/*
 * Lists the ways a rename on one side clashes with the other side's rename, deletion or content
 * change.
 */
package unnamed;

public enum RenameConflictType {
  DIVERGENT_RENAME, LOCAL_DELETED_REMOTE_RENAMED, REMOTE_DELETED_LOCAL_RENAMED,
  LOCAL_DELETED_REMOTE_CONTENT_CHANGED, REMOTE_DELETED_LOCAL_CONTENT_CHANGED;

  private RenameConflictType() {
  }
}
