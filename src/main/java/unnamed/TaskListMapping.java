/*
 * Immutable record of a task list mapping: its ids, collection URL, display name, sync token,
 * state and timestamps. The constructor stores every field and then checks the record's rules in a
 * fixed order, so the first broken rule decides the failure message. copy builds a changed record
 * through the same constructor, so every derived record is checked again. equals and hashCode
 * cover all eleven fields and treat syncToken, creationPathSegment and confirmedAt as nullable.
 */
package unnamed;

import java.time.Instant;

public final class TaskListMapping {
  public final String id;

  public final String accountId;

  public final String providerListId;

  public final String collectionUrl;

  public final String displayName;

  public final String syncToken;

  /**
   * ACTIVE requires confirmedAt to be set and ADOPTION_PENDING requires it to be null. Other
   * states place no rule on it.
   */
  public final TaskListState state;

  public final String creationPathSegment;

  public final Instant confirmedAt;

  /**
   * Set once at construction; copy always carries it over from the original.
   */
  public final Instant createdAt;

  public final Instant updatedAt;

  public TaskListMapping(String id, String accountId, String providerListId, String collectionUrl,
      String displayName, String syncToken, TaskListState state, String creationPathSegment, Instant
      confirmedAt, Instant createdAt, Instant updatedAt) {
    this.id = id;
    this.accountId = accountId;
    this.providerListId = providerListId;
    this.collectionUrl = collectionUrl;
    this.displayName = displayName;
    this.syncToken = syncToken;
    this.state = state;
    this.creationPathSegment = creationPathSegment;
    this.confirmedAt = confirmedAt;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    // Each failed check calls Logger3.fail with its message. If that call returns, throw null
    // raises a NullPointerException, so construction cannot finish with a broken rule.
    if (Strings.isBlank(this.id)) {
      Logger3.fail("id must not be blank");
      throw null;
    }
    if (Strings.isBlank(this.accountId)) {
      Logger3.fail("accountId must not be blank");
      throw null;
    }
    if (Strings.isBlank(this.providerListId)) {
      Logger3.fail("providerListId must not be blank");
      throw null;
    }
    IteratorBase.requireValid("collectionUrl", this.collectionUrl);
    if (Strings.isBlank(this.displayName)) {
      Logger3.fail("displayName must not be blank");
      throw null;
    }
    // Null is accepted, but a token that is present must hold text that is not blank.
    if (this.syncToken != null && Strings.isBlank(this.syncToken)) {
      Logger3.fail("syncToken must be null or non-blank");
      throw null;
    }
    if (this.creationPathSegment != null && !PathSegmentValidator.INSTANCE.isValid(this.creationPathSegment)) {
      Logger3.fail("creationPathSegment is invalid");
      throw null;
    }
    if (this.state == TaskListState.ACTIVE && this.confirmedAt == null) {
      Logger3.fail("active mappings must be confirmed");
      throw null;
    }
    if (this.state == TaskListState.ADOPTION_PENDING && this.confirmedAt != null) {
      Logger3.fail("pending adoptions must not be deletion-eligible");
      throw null;
    }
    // Equal timestamps pass; only an updatedAt strictly earlier than createdAt fails.
    if (this.updatedAt.isBefore(this.createdAt)) {
      Logger3.fail("updatedAt must not be before createdAt");
      throw null;
    }
  }

  /**
   * A set bit in mask keeps the original's value and a clear bit takes the argument, nulls
   * included. Bit 8 is collectionUrl, 16 displayName, 32 syncToken, 64 state, 128
   * creationPathSegment, 256 confirmedAt and 1024 updatedAt. id, accountId, providerListId and
   * createdAt always come from original. For example, mask 24 (8 + 16) keeps collectionUrl and
   * displayName and takes the other five arguments. The result is validated again, so setting
   * state to ACTIVE while confirmedAt resolves to null fails.
   */
  public static TaskListMapping copy(TaskListMapping original, String collectionUrl, String displayName,
      String syncToken, TaskListState state, String creationPathSegment, Instant confirmedAt,
      Instant updatedAt, int mask) {
    String id = original.id;
    String accountId = original.accountId;
    String providerListId = original.providerListId;
    collectionUrl = (mask & 8) != 0 ? original.collectionUrl : collectionUrl;
    displayName = (mask & 16) != 0 ? original.displayName : displayName;
    syncToken = (mask & 32) != 0 ? original.syncToken : syncToken;
    state = (mask & 64) != 0 ? original.state : state;
    creationPathSegment = (mask & 128) != 0 ? original.creationPathSegment : creationPathSegment;
    confirmedAt = (mask & 256) != 0 ? original.confirmedAt : confirmedAt;
    Instant createdAt = original.createdAt;
    updatedAt = (mask & 1024) != 0 ? original.updatedAt : updatedAt;
    return new TaskListMapping(id, accountId, providerListId, collectionUrl, displayName,
     syncToken, state, creationPathSegment, confirmedAt, createdAt, updatedAt);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TaskListMapping)) return false;

    TaskListMapping taskListMapping = (TaskListMapping) o;

    if (!java.util.Objects.equals(id, taskListMapping.id)) return false;
    if (!java.util.Objects.equals(accountId, taskListMapping.accountId)) return false;
    if (!java.util.Objects.equals(providerListId, taskListMapping.providerListId)) return false;
    if (!java.util.Objects.equals(collectionUrl, taskListMapping.collectionUrl)) return false;
    if (!java.util.Objects.equals(displayName, taskListMapping.displayName)) return false;
    if (!java.util.Objects.equals(syncToken, taskListMapping.syncToken)) return false;
    if (!(state == taskListMapping.state)) return false;
    if (!java.util.Objects.equals(creationPathSegment, taskListMapping.creationPathSegment)) return false;
    if (!java.util.Objects.equals(confirmedAt, taskListMapping.confirmedAt)) return false;
    if (!createdAt.equals(taskListMapping.createdAt)) return false;
    if (!updatedAt.equals(taskListMapping.updatedAt)) return false;

    return true;
  }

  @Override
  public final int hashCode() {
    int result = 0;

    result = 31 * result + id.hashCode();
    result = 31 * result + accountId.hashCode();
    result = 31 * result + providerListId.hashCode();
    result = 31 * result + collectionUrl.hashCode();
    result = 31 * result + displayName.hashCode();
    // Each of the three nullable fields adds 0 when null; every other field is dereferenced here.
    result = 31 * result + (syncToken == null ? 0 : syncToken.hashCode());
    result = 31 * result + state.hashCode();
    result = 31 * result + (creationPathSegment == null ? 0 : creationPathSegment.hashCode());
    result = 31 * result + (confirmedAt != null ? confirmedAt.hashCode() : 0);
    result = 31 * result + createdAt.hashCode();
    result = 31 * result + updatedAt.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    // The label reads TaskListMappingEntity rather than the class name, so logs show that prefix.
    return "TaskListMappingEntity(id=" +
     id +
     ", accountId=" +
     accountId +
     ", providerListId=" +
     providerListId +
     ", collectionUrl=" +
     collectionUrl +
     ", displayName=" +
     displayName +
     ", syncToken=" +
     syncToken +
     ", state=" +
     state +
     ", creationPathSegment=" +
     creationPathSegment +
     ", confirmedAt=" +
     confirmedAt +
     ", createdAt=" +
     createdAt +
     ", updatedAt=" +
     updatedAt +
     ')';
  }
}
