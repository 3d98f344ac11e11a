/*
 * FMTTYPE parameter holding a type and a subtype split from the input at slashes; getValue joins
 * them again with a slash.
 */
package unnamed;

public final class FormatTypeProperty extends Node implements ParameterValue {
    public final String type;
    public final String subtype;

    public FormatTypeProperty(String input) {
        super("FMTTYPE");
        try {
            // For example "text/html" gives type text and subtype html. Input without a slash has
            // no split[1] and ends in the catch.
            String[] split = StringUtils.stripQuotes(input).split("/");
            this.type = split[0];
            this.subtype = split[1];
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger3.rethrow(e);
            throw null;
        }
    }

    @Override
    public final String getValue() {
        return this.type + "/" + this.subtype;
    }
}
