// Stands in for the transform type of kotlinx's combineInternal (suspend FlowCollector<R>.(Array<T>) -> Unit), with the project's collector Emitter, as SourceMergeCollector calls it.
package unnamed

typealias Combiner = suspend Emitter.(Array<Any?>) -> Unit
