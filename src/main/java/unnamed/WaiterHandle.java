/*
 * Wraps a StateListener waiter; toString renders it as WaiterEB(...) with the waiter's own string
 * inside.
 */
package unnamed;

public final class WaiterHandle
{
    public final StateListener waiter;

    public WaiterHandle(final StateListener waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("WaiterEB(");
        sb.append(this.waiter);
        sb.append(')');
        return sb.toString();
    }
}
