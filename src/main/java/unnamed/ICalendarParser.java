/*
 * Parses iCalendar text from a stream: bytes are decoded as UTF-8, read through the line reader,
 * split by a StreamTokenizer set up for the format's separators, and fed by the shared token
 * parser into the builder. Runtime and URI errors come back as CalendarParseException carrying the
 * line reached.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ICalendarParser {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public final CalendarTokenParser tokenParser = (CalendarTokenParser) ParserSupplier.CURRENT.get();

    public final CalendarTaskContext builder;

    public VCalendar calendar;

    public ICalendarParser() {
        ParserDefaults.INSTANCE.getClass();
        final net.fortuna.ical4j.model.a registry = new net.fortuna.ical4j.model.a();
        // The callback is handed this parser; the calendar field that parse returns is not
        // assigned anywhere in this class.
        this.builder = new CalendarTaskContext(
            new ParserCallback(1, this),
            registry
        );
    }

    public final VCalendar parse(final InputStream inputStream) {
        try {
            final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, UTF_8);
            final LineUnfoldingReader lineReader = new LineUnfoldingReader(inputStreamReader);
            final CalendarTaskContext calendarBuilder = this.builder;
            final CalendarTokenParser tokenParser = this.tokenParser;
            final StreamTokenizer streamTokenizer = new StreamTokenizer(lineReader);
            try {
                // resetSyntax clears every character class first; the ordinaryChar calls must
                // follow wordChars so ':', ';', '=' and tab come out as single tokens rather than
                // parts of words.
                streamTokenizer.resetSyntax();
                streamTokenizer.wordChars(32, 255);
                streamTokenizer.whitespaceChars(0, 20);
                streamTokenizer.ordinaryChar(58);
                streamTokenizer.ordinaryChar(59);
                streamTokenizer.ordinaryChar(61);
                streamTokenizer.ordinaryChar(9);
                streamTokenizer.eolIsSignificant(true);
                streamTokenizer.whitespaceChars(0, 0);
                // Double-quoted parameter values are read as one token even when they contain
                // separators.
                streamTokenizer.quoteChar(34);
                tokenParser.parse(streamTokenizer, lineReader, calendarBuilder);
            } catch (final Exception ex) {
                if (ex instanceof IOException) {
                    throw (IOException) ex;
                }
                if (!(ex instanceof URISyntaxException) && !(ex instanceof RuntimeException)) {
                    throw ex;
                }
                // URISyntaxException and any RuntimeException are wrapped with the line number
                // taken from the tokenizer and reader at the point of failure; IOException and
                // other checked exceptions propagate unchanged.
                throw new CalendarParseException(ex.getMessage(), CalendarTokenParser.lineNumber(streamTokenizer, lineReader), ex);
            }
            return this.calendar;
        } catch (final Throwable thrown) {
            // Anything thrown, checked or not, leaves unchanged; rethrow never returns.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions on without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
