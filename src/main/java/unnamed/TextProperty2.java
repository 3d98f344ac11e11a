/*
 * Serializable base for values exposing a label and a raw text value.
 */
package unnamed;

import java.io.Serializable;

public abstract class TextProperty2 implements Serializable {

    public abstract String label();

    public abstract String rawValue();
}
