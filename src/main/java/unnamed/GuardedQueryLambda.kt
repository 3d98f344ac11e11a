/*
 * Passes a query to the action step, either directly or through an immediate transaction; a
 * SQLException, or a handler whose canHandle is true, yields EmptyResult instead.
 */
package unnamed

import android.database.SQLException

class GuardedQueryLambda(val actionStep: ActionStep){
    suspend operator fun invoke(query: QueryScope): Any? {
        return actionStep.process(query)
    }

    suspend operator fun invoke(execute: ResponseHandler): Any? {
        if (execute.canHandle()) {
            return EmptyResult.INSTANCE
        }
        return try {
            execute.handle(TransactionType.IMMEDIATE) { query -> this.actionStep.process(query) }
        } catch (e: SQLException) {
            EmptyResult.INSTANCE
        }
    }
}
