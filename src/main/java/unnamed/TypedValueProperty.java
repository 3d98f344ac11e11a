/*
 * A parameter whose kind selects both its name and how its value is stored. Kind 1 is LINKREL and
 * keeps the raw string. Any other kind is GAP, and its text is parsed into a TemporalAmountAdapter
 * at construction.
 */
package unnamed;

import java.io.Serializable;
import net.fortuna.ical4j.model.TemporalAmountAdapter;

public final class TypedValueProperty extends RecurrenceParameter {
    public final int kind;
    public final Serializable data;

    public TypedValueProperty(int kind, String str) {
        super(kind == 1 ? "LINKREL" : "GAP");
        this.kind = kind;
        this.data = kind != 1 ? (Serializable) TemporalAmountAdapter.parse(str) : str;
    }

    @Override
    public final String getValue() {
        // Kind 0 formats the parsed amount back into text; other kinds return the stored value as
        // a String.
        switch (this.kind) {
            case 0:
                return ((TemporalAmountAdapter) this.data).toString();
            default:
                return (String) this.data;
        }
    }
}
