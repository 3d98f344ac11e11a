/*
 * Contract for any object that exposes its value as a plain Object.
 */
package unnamed;

public interface ValueHolder {
  Object getValue();
}
