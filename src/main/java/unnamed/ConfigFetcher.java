/*
 * Runs suspending database queries for a key string against a SyncHost. Both fetch methods build a
 * DatabaseQueryTask bound to this fetcher and pass it to ColumnIndex.runQuery with the same flags;
 * they differ only in the task's selector, 5 or 4.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ConfigFetcher {

	public final SyncHost client;

	public final androidx.room.EntityUpsertAdapter loader;

	public final ColumnIndex adapter;

	public ConfigFetcher(SyncHost client) {
		this.client = client;
		this.adapter = new ColumnIndex(14, this);
		// The loader gets its own new ColumnIndex, not the instance stored in the adapter field.
		this.loader =
				new androidx.room.EntityUpsertAdapter(new ColumnIndex(14, this), new FallbackFunction(7, this));
	}

	public final Object fetchPrimary(String usk, Continuation continuation) {
		var task = new DatabaseQueryTask(usk, this, 5);
		return ColumnIndex.runQuery(continuation, client, true, false, task);
	}

	public final Object fetchSecondary(String usk, Continuation continuation) {
		var task = new DatabaseQueryTask(usk, this, 4);
		return ColumnIndex.runQuery(continuation, client, true, false, task);
	}
}
