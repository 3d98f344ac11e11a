// Stand-in for the value the copied TextProperty keeps: the text it was set to.
package unnamed;

import java.io.Serializable;

public final class TextValue implements Serializable {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
