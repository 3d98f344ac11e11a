package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Static values under a short name; a is UTF-8. */
public final class e8 {
    public static final Charset a = Charsets.UTF_8;
}
