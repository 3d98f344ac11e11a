package unnamed

/** What ConflictManager.enqueueResolution did with a chosen side. */
enum class ResolveOutcome {
    /** The resolution is stored; the next sync applies it to both sides. */
    Queued,

    /** The conflict changed since it was shown (or another resolution runs); nothing was stored. */
    StillConflicted,

    /** Not allowed, not found, or no connection; nothing was stored. */
    Failed,
}
