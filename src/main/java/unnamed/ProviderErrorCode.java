/*
 * Fixed set of error kinds reported for provider operations; ordinals follow declaration order.
 */
package unnamed;

public enum ProviderErrorCode {
   SCHEMA_INCOMPATIBLE,
   QUERY_FAILED,
   AMBIGUOUS_IDENTITY,
   INSERT_FAILED,
   MUTATION_COUNT,
   READBACK_MISSING,
   READBACK_MISMATCH,
   TASK_LIST_INVALID;

   ProviderErrorCode() {
   }
}
