/*
 * Single-method callback that handles a Completer and returns any result.
 */
package unnamed;

public interface Handler2 {
    Object handle(Completer completer);
}
