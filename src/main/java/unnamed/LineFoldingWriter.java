/*
 * Writer filter that folds long lines. Every character passes through the char-array write, which
 * tracks the current column. Before a character that would go past maxLineLength, it inserts CRLF
 * plus a space, and it resets the column on CR or LF. The single-char and String overloads both
 * route into that method, so the column count stays consistent.
 */
package unnamed;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LineFoldingWriter extends FilterWriter
{
    public static final char[] CRLF_SPACE;
    public int column;
    public final Logger log;
    public final int maxLineLength;

    public LineFoldingWriter(final OutputStreamWriter writer, final int lineLength) {
        super(writer);
        this.log = LoggerFactory.getLogger(LineFoldingWriter.class);
        // Capped at 75; a larger requested length is ignored, while a smaller one is kept.
        this.maxLineLength = Math.min(lineLength, 75);
    }

    @Override
    public final void write(final int n) throws IOException {
        this.write(new char[] { (char)n }, 0, 1);
    }

    @Override
    public final void write(final String s, final int off, final int len) throws IOException {
        this.write(s.toCharArray(), off, len);
    }

    @Override
    public final void write(final char[] array, final int off, final int len) throws IOException {
        // end is inclusive; a len of 0 gives end = off - 1, so the loop writes nothing.
        final int end = off + len - 1;
        for (int i = off; i <= end; ++i) {
            if (this.log.isTraceEnabled()) {
                final StringBuilder sb = new StringBuilder();
                sb.append("char [");
                sb.append(array[i]);
                sb.append("], line length [");
                sb.append(this.column);
                sb.append(']');
                this.log.trace(sb.toString());
            }
            final boolean highSurrogate = Character.isHighSurrogate(array[i]);
            final boolean lowSurrogateNext = i < end && Character.isLowSurrogate(array[i + 1]);
            final char c = array[i];
            // fold before a surrogate pair that would not fit, or once the line is full
            if (c != '\r' && c != '\n') {
                final int column = this.column;
                final int n4 = this.maxLineLength;
                // e.g. with limit 75 and column 74, a high surrogate followed by its low surrogate
                // folds first, so the pair stays on one line.
                if ((column >= n4 - 1 && highSurrogate && lowSurrogateNext) || column >= n4) {
                    super.write(LineFoldingWriter.CRLF_SPACE, 0, 3);
                    // The continuation line starts with the inserted space, so the column restarts
                    // at 1.
                    this.column = 1;
                }
            }
            super.write(array[i]);
            final char c2 = array[i];
            if (c2 != '\r' && c2 != '\n') {
                ++this.column;
            }
            else {
                this.column = 0;
            }
        }
    }

    static {
        CRLF_SPACE = new char[] { '\r', '\n', ' ' };
    }
}
