package unnamed

// Names the sync code uses for classes that stand under another name.

typealias ItemKind = ChangeType
typealias OperationKind = OperationType
typealias PendingOperationType = OperationType
typealias OperationState = OperationStage
typealias SyncStatus = TaskListState
typealias SyncStatus2 = SyncRunStatus
typealias WorkTrigger = SyncTrigger
typealias CollectionKind = ObjectType
typealias AuthenticationStatus = AuthType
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

typealias SyncObject = SyncObjectEntity
typealias Baseline = SyncObjectEntity
typealias Account = AccountEntity
typealias AccountRecord = AccountEntity
typealias SetupRecord = AccountEntity
typealias SyncConflict = ConflictEntity
typealias ConflictRecord = ConflictEntity
typealias TaskListMappingEntity = TaskListMapping

typealias AccountCredentials = VerifiedSetup
typealias AccountSummary = SetupPrefill
typealias AccountDefaults = SetupPrefill
typealias MutationPlan = ExecutionCommand
typealias MutationStep = SyncWorker3
typealias TaskRecord = OwnedTaskRow
typealias TaskSort = TaskRowMetadata
typealias TaskListRow = OwnedTaskListRow
typealias TaskLock = SyncRepository
typealias EntryKey = Cache
typealias TaskProviderException = ProviderException

typealias PermissionSnapshot = BasicCredentials
typealias CharStream = BasicCredentials
typealias WebDavClient = ApiClient
typealias DavClient = ApiClient
typealias ServerUrlValidator = UrlValidation
typealias TaskList = CalendarEntry
typealias DiscoveredCollection = CalendarEntry
typealias CalendarList = DiscoveryResult
typealias Context2 = DiscoveryResult
typealias DavSession = DiscoveryResult
typealias ResourceKey = SourceKey
typealias NetworkException = NetworkFailure
typealias ProtocolFailure = CalDavResponseException
typealias DavException = CalDavResponseException
