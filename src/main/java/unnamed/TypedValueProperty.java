package unnamed;

import java.io.Serializable;

public final class TypedValueProperty extends RecurrenceParameter {
    public final int kind;
    public final Serializable data;

    public TypedValueProperty(int kind, String str) {
        // Kind 1 is LINKREL and keeps the string as given. Any other kind is GAP, and its string
        // is parsed as a duration.
        super(kind == 1 ? "LINKREL" : "GAP");
        this.kind = kind;
        this.data = kind != 1 ? (Serializable) DurationValue.parse(str) : str;
    }

    @Override
    public final String asString() {
        switch (this.kind) {
            case 0:
                return ((DurationValue) this.data).toString();
            default:
                return (String) this.data;
        }
    }
}
