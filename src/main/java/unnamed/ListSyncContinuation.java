/*
 * Holds the locals of a suspended SyncEngine.syncCollection run across resumptions: listings,
 * plan, pending and processed lists, a seen set, an iterator, an href and an index. s records the
 * resumed value, sets label's sign bit and calls syncCollection with null arguments and this
 * frame.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class ListSyncContinuation extends AbstractComponent {
    public ListSyncState state;
    public RemoteListing remote;
    public LocalListing local;
    public ListSyncPlan plan;
    public List pending;
    public List processed;
    public LinkedHashSet seen;
    public Iterator iterator;
    public ap url;
    public String href;
    public int index;
    public Object result;
    public int label;
    public final SyncEngine engine;

    public ListSyncContinuation(SyncEngine syncEngine, AbstractComponent zc1) {
        super(zc1);
        this.engine = syncEngine;
    }

    @Override
    public final Object s(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.engine.syncCollection(null, null, null, this);
    }
}
