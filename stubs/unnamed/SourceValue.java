// Stand-in for the value the copied ParsedSource keeps: the text it was set to.
package unnamed;

import java.io.Serializable;

public final class SourceValue implements Serializable {
    public final String text;

    public SourceValue(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
