/*
 * Each alias below is only another name for its target type, not a new type, so values pass
 * between the two names with no conversion, and overloads or when branches see the target type.
 */
package unnamed

// Names the sync code uses for enums and small values that stand under another name.

typealias ItemKind = ChangeType
typealias OperationKind = OperationType
typealias PendingOperationType = OperationType
typealias OperationState = OperationStage
typealias SyncStatus = TaskListState
typealias SyncStatus2 = SyncRunStatus
typealias WorkTrigger = SyncTrigger
typealias CollectionKind = ObjectType
typealias AuthenticationStatus = AuthType
/**
 * BootstrapStatus and BootstrapState both name SyncPhase2, so their values compare equal.
 */
typealias BootstrapStatus = SyncPhase2
typealias BootstrapState = SyncPhase2
typealias FailureKind = ConflictCause
typealias SyncErrorCode = ErrorCode
typealias ProviderFault = ProviderErrorCode
typealias ReasonCode = FailureReason
typealias ErrorCategory = FailureReason
typealias ConflictKind = RenameConflictType
typealias ResolutionStrategy = ConflictResolution
typealias ConflictStrategy = ConflictResolution
typealias MutationResult = StatusCode
typealias SetupResult = BootstrapResult
typealias SetupOutcome = BootstrapResult
typealias SyncCompleteness = CompletionState
typealias TaskProviderException = ProviderException
typealias TaskHint = TaskListConfig
/**
 * Catching SyncException catches every java.io.IOException, not only sync failures.
 */
typealias SyncException = java.io.IOException
