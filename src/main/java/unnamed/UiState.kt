package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** What the dashboard shows: [UiStates.INITIAL] until the first load, then a [SyncState]. */
interface UiState

/** A loaded dashboard state: [ReadyState], [StatusUnavailable] or [UiStates.NO_ACCOUNT]. */
interface SyncState : UiState

/** An account exists but is not ready (setup unfinished) or lacks a collection URL. */
object StatusUnavailable : SyncState

object UiStates {
    @JvmField
    val INITIAL: UiState = object : UiState {}

    @JvmField
    val NO_ACCOUNT: SyncState = object : SyncState {}
}

/** The dashboard's data while no account is stored: the no-account state alone. */
class LatestState : Flow<SyncState> by flowOf(UiStates.NO_ACCOUNT)
