/*
 * Implements a Collector whose emit takes one of two paths, fixed by the constructor used. Mode 0
 * runs Key.transform on the stored strategy and QueryBlock and emits the result downstream. Mode 1
 * hands each value to ContextSwitch.runUndispatched in the stored coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ChainedFlow : Collector {
  /**
   * Holds 0 or 1. emit casts source, initialStrategy and operator according to this value, so it
   * must match the constructor that set them.
   */
  val mode: Int

  val source: Any

  val initialStrategy: Any?

  val operator: ArrHashMap

  constructor(source: Collector, initialStrategy: TrustStrategy, operator: QueryBlock) {
    this.mode = 0
    this.source = source
    this.initialStrategy = initialStrategy
    this.operator = operator
  }

  constructor(downstream: Collector, source: CoroutineContext) {
    this.mode = 1
    this.source = source
    this.initialStrategy = ContextElements.count(source)
    this.operator = EmitStep(downstream, null, 15)
  }

  override suspend fun emit(value: Any?) {
    if (this.mode != 0) {
      ContextSwitch.runUndispatched(source as CoroutineContext, value, initialStrategy, operator as EmitStep)
    } else {
      val downstream: Collector = this.source as Collector
      val strategy = this.initialStrategy as TrustStrategy
      val transform: QueryBlock = this.operator as QueryBlock
      val result = Key.transform(strategy, true, false, transform)
      downstream.emit(result)
    }
  }

}
