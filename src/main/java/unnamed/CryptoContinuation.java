/*
 * Continuation for SyncWorker3.process: it keeps the resumed input, a step counter and a
 * LocalSnapshot slot, and resume hands itself back to process.
 */
package unnamed;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class CryptoContinuation extends AbstractComponent
{
    public LocalSnapshot key;
    public Object input;
    public int state;
    public final SyncWorker3 owner;

    public CryptoContinuation(SyncWorker3 owner, AbstractComponent completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resume(Object input)
    {
        this.input = input;
        // Equal to Integer.MIN_VALUE: only the top bit is set and the step bits stay.
        this.state |= -2147483648;
        return this.owner.process(this);
    }
}
