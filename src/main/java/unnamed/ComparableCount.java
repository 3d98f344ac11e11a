/*
 * Property holding an integer count, read from text with parseInt and written back with
 * String.valueOf. Against another ComparableCount it compares by two PropertyExtractor keys in
 * turn; otherwise it defers to g40.
 */
package unnamed;

import java.util.Comparator;

public final class ComparableCount extends g40 {
    public int count;

    public ComparableCount(String str, dy parameters) {
        super(str, parameters);
    }

    @Override
    public final int compareTo(Object obj) {
        return r((g40) obj);
    }

    @Override
    public final void e(String str) {
        // Non-numeric text throws NumberFormatException and leaves count unchanged.
        this.count = Integer.parseInt(str);
    }

    @Override
    public final String q() {
        return String.valueOf(this.count);
    }

    @Override
    public final int r(g40 property) {
        if (!(property instanceof ComparableCount)) {
            return super.r(property);
        }
        return Comparator.comparing(new PropertyExtractor(5)).thenComparing(new PropertyExtractor(6)).compare(this, (ComparableCount) property);
    }

    @Override
    public final k40 t() {
        return new SequenceFactory();
    }
}
