/*
 * Serializes an ical4j Calendar into a byte stream: the calendar's text form is written as UTF-8
 * through a LineFoldingWriter. The fold width comes from a global ical4j compatibility hint and is
 * fixed when the writer is constructed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.util.CompatibilityHints;

public final class CalendarWriter {
    public static final Charset charset = StandardCharsets.UTF_8;
    public final int lineLength;

    /**
     * The hint is read only here, so changing it later does not affect a writer that already
     * exists.
     */
    public CalendarWriter() {
        // Fold lines at 75 characters in Outlook compatibility mode, else at 73.
        int length = CompatibilityHints.isHintEnabled("ical4j.compatibility.outlook") ? 75 : 73;
        this.lineLength = length;
    }

    public final void write(Calendar calendar, ByteArrayOutputStream stream) {
        try {
            OutputStreamWriter writer = new OutputStreamWriter(stream, charset);
            try (Writer foldingWriter = new LineFoldingWriter(writer, this.lineLength)) {
                foldingWriter.write(calendar.toString());
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException, is rethrown unchanged through
            // sneakyThrow, so callers receive it even though no throws clause is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so the original throwable escapes as it is; the
     * RuntimeException return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
