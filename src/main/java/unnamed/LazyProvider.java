/*
 * Supplies a database connection to suspend blocks, opening the underlying connection lazily on
 * first use and keeping it. resolve first looks for a ScopedConnection already in the coroutine
 * context, so nested calls run on the same one. Otherwise it wraps the lazy connection in a new
 * ScopedConnection and runs the block with that scope added to the context. close closes the
 * connection only if it was ever created.
 */
package unnamed;

public final class LazyProvider implements ConnectionProvider
{
    public final SqlConnection connection;
    public final String name;
    public final SuspendFunction connectionWrapper;
    public final LazyValue lazyConnection;

    public LazyProvider(final SqlConnection connection, final String name, final SuspendFunction connectionWrapper) {
        this.connection = connection;
        this.name = name;
        this.connectionWrapper = connectionWrapper;
        final DispatchTask2 initializer = new DispatchTask2(4, this);
        this.lazyConnection = new LazyValue(initializer);
    }

    @Override
    public final void close() throws Exception {
        final LazyValue lazy = this.lazyConnection;
        // Comparing against UNINITIALIZED avoids opening a connection just to close it.
        if (lazy.value != FrameWriter.UNINITIALIZED) {
            ((DatabaseConnection) lazy.getValue()).close();
        }
    }

    @Override
    public final Object resolve(final boolean isReadOnly, final SuspendFunction block, final Continuation2 continuation2) {
        final ContextElement3 contextElement3 = (ContextElement3) continuation2.getItemValue().getItemValue(ContextElement3.KEY);
        ScopedConnection current;
        if (contextElement3 != null) {
            current = contextElement3.source;
        }
        else {
            current = null;
        }
        if (current != null) {
            return block.invoke(current, continuation2);
        }
        final DatabaseConnection value = (DatabaseConnection) this.lazyConnection.getValue();
        final ScopedConnection scoped = new ScopedConnection(this.connectionWrapper, value);
        // Installing the scope in the context lets any resolve call made inside the block find it
        // and reuse it.
        return Comparison.withContextCall(new ContextElement3(scoped), new SuspendTaskLambda(block, scoped, null, 8), continuation2);
    }
}
