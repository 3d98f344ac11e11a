package unnamed;

/**
 * Accepts objects one at a time and exposes a cached Value.
 */
public interface Receiver {
	Value getCache();

	void accept(Object obj);
}
