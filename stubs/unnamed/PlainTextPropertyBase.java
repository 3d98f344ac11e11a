// Stand-in base of the plain-text property stand-ins that the copied factories build (CONFERENCE, LOCALITY, LOCATION-TYPE, STREET-ADDRESS, STYLED-DESCRIPTION): name, parameters, kind, and the text as given.
package unnamed;

public abstract class PlainTextPropertyBase extends Property {
    public final int kind;
    public String value;

    public PlainTextPropertyBase(String name, ParameterList parameters, int kind) {
        super(name, parameters);
        this.kind = kind;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
