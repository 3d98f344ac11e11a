/*
 * Emitter that ignores both arguments and always returns UnitValue.INSTANCE; callers share the
 * single INSTANCE.
 */
package unnamed;

public final class NullReplacer implements Emitter
{
    public static final NullReplacer INSTANCE = new NullReplacer();

    @Override
    public Object replace(final Object value, final Receiver context)
    {
        return UnitValue.INSTANCE;
    }
}
