/*
 * Turns an input into a result chosen by a type code, each branch casting the held payload and the
 * input to its own types: a resolver, a delegate dispatcher, a task gateway or a request holder.
 */
package unnamed;

/**
 * Branches of Dispatcher.apply that nothing constructs a Dispatcher for (types 3, 5, 6 and 7),
 * moved here verbatim: their types (Record, ListResult, Target, TaskSyncEngine, RequestHolder)
 * exist nowhere. This file stays out of the build.
 */
final class DispatcherInternals {
    private final Object payload = null;

    Object apply(int type, Object input) {
            switch (type) {

                case 3:
                    {

                        final Resolver resolver = (Resolver) this.payload;
                        final Record record = (Record) input;
                        // getClass() makes a null input throw NullPointerException before it is
                        // used.
                        record.getClass();
                        return (String) resolver.resolve(record.value());
                    }

                case 5:
                    {

                        final Dispatcher delegate = (Dispatcher) this.payload;
                        final TaskListMapping listMapping = (TaskListMapping) input;
                        listMapping.getClass();
                        return (ListResult) delegate.apply(new Target(listMapping.providerListId, listMapping.displayName, false));
                    }

                case 6:

                    // Builds a tasks collection reference from the mapping's account id, URL,
                    // display name and provider list id, then returns the gateway's fetch result.
                    return ((TaskSyncEngine) this.payload).taskGateway.fetch(new CollectionRef(((TaskListMapping) input).accountId, ((TaskListMapping) input).collectionUrl, ((TaskListMapping) input).displayName, ObjectType.TASKS, ((TaskListMapping) input).providerListId));

                case 7:

                    final RequestHolder holder = (RequestHolder) this.payload;

                    final Request request = (Request) input;

                    request.getClass();

                    // The request is kept as a side effect, and the branch returns the unit value
                    // instead of a result.
                    holder.request = request;

                    return (Unit.a);

            }
            // Types other than 3, 5, 6 and 7 yield null.
            return null;
    }
}
