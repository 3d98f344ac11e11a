/*
 * Adapts a database callback into a Mapper. invoke wraps its argument with DbConnection.wrap. It
 * passes the result, with the held handler, to either the owner's update adapter or its insert
 * adapter, chosen by kind. It then returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
public final class ActionHandler implements Mapper
{
    public final int kind;
    public final LeaseDao owner;
    public final AccountEntity handler;

    public ActionHandler(final LeaseDao owner, final AccountEntity handler, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final Object invoke(final Object o) {
        Unit instance = null;
        switch (kind) {
            // Every kind other than 0 takes this insert path; only kind 0 updates.
            default: {
                final Database database2 = DbConnection.wrap(o);
                this.owner.insertAdapter.insert(database2, this.handler);
                instance = Unit.INSTANCE;
                break;
            }
            case 0: {
                final Database database = DbConnection.wrap(o);
                this.owner.updateAdapter.handle(database, this.handler);
                instance = Unit.INSTANCE;
                break;
            }
        }
        return instance;
    }
}
