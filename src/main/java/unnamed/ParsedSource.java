/*
 * Property whose value is kept as a SourceValue: setValue parses text into it and getValue returns
 * its string form.
 */
package unnamed;

public final class ParsedSource extends Property {
    public SourceValue source;

    public ParsedSource(String str, ParameterList categoryList) {
        super(str, categoryList);
    }

    @Override
    public final PropertyFactory getValueType() {
        return new ParsedSourceFactory();
    }

    @Override
    public final String getValue() {
        // source is null until setValue runs, so calling this first throws NullPointerException.
        return this.source.toString();
    }

    @Override
    public final void setValue(String str) {
        this.source = new SourceValue(str);
    }
}
