package unnamed;

import okhttp3.internal.concurrent.TaskQueue;

/**
 * Base for named items that report a size. Each carries a persistence flag, a last-modified time
 * that starts at -1 until set, and an owning TaskQueue.
 */
public abstract class NamedItem {
	public final String name;
	public final boolean persistent;
	public long lastModified;
	public TaskQueue owner;

	@Override
	public final String toString() {
		return this.name;
	}

	public NamedItem(String str, boolean z) {
		this.name = str;
		this.persistent = z;
		this.lastModified = -1L;
	}

	public abstract long getSize();
}
