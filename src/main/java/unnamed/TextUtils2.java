/*
 * Empty final subclass of AppUtils that adds no members of its own.
 */
package unnamed;

public final class TextUtils2 extends AppUtils {}
