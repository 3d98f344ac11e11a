/*
 * Parameter value named "ENCODING" whose text comes from the constructor argument. Five shared
 * instances cover 7BIT, 8BIT, BINARY, QUOTED-PRINTABLE and BASE64, and new instances can carry any
 * other string.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Encoding
   extends Node
   implements ParameterValue {

   @NotNull
   public static final Encoding SEVEN_BIT = new Encoding("7BIT");
   @NotNull
   public static final Encoding EIGHT_BIT = new Encoding("8BIT");
   @NotNull
   public static final Encoding BINARY = new Encoding("BINARY");
   @NotNull
   public static final Encoding QUOTED_PRINTABLE = new Encoding("QUOTED-PRINTABLE");
   @NotNull
   public static final Encoding BASE64 = new Encoding("BASE64");
   /**
    * Assigned once in the constructor and returned unchanged by getValue.
    */
   @NotNull
   public final String value;

    public Encoding(@NotNull String value) {
        super("ENCODING");
        // The stored value passes through StringUtils.stripQuotes, so getValue may differ from the
        // constructor argument.
        this.value = StringUtils.stripQuotes(value);
    }

    @Override
    @NotNull
    public final String getValue() {
        return this.value;
    }
}
