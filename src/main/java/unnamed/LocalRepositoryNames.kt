package unnamed

// Other names the Kotlin code uses for LocalRepository.

typealias LocalGateway = LocalRepository
typealias SnapshotSource = LocalRepository
