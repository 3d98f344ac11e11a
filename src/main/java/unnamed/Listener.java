/*
 * Callback for position-indexed updates carrying a payload, plus a completion notice.
 */
package unnamed;

public interface Listener {
   void onUpdate(int position, Object payload);

   void onComplete();
}
