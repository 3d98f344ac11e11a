/*
 * Abstract base holding an Element array with index and count fields, and declaring next and all
 * for subclasses.
 */
package unnamed;

public abstract class PropertyBase {
    public Element[] items;
    public int index;
    public int count;

    public abstract Element next();

    public abstract Element[] all();
}
