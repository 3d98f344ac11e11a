/*
 * Comparator whose mode picks how keys is read. Mode 0 treats keys as a Mapper array and compares
 * the Comparable each mapper returns, stopping at the first non-zero result. Any other mode treats
 * keys as a List and orders TextProperty2 values by the position of their upper-cased label in it.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public final class MultiKeyComparator implements Comparator {
    public final int mode;
    public final Object keys;

    public MultiKeyComparator(int i, Object obj) {
        this.mode = i;
        this.keys = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = this.mode;
        Object obj3 = this.keys;
        switch (i) {
            case 0:
                // An empty mapper array leaves 0, so every pair compares equal.
                int i2 = 0;
                for (Mapper mapper : (Mapper[]) obj3) {
                    i2 = CodecUtils.compareNullable((Comparable) mapper.invoke(obj), (Comparable) mapper.invoke(obj2));
                    if (i2 != 0) {
                        break;
                    }
                }
                return i2;
            default:
                List list = (List) obj3;
                TextProperty2 textProperty2 = (TextProperty2) obj;
                TextProperty2 textProperty22 = (TextProperty2) obj2;
                // indexOf gives -1 for a label missing from the list, so unknown labels sort
                // before listed ones; e.g. with list [A, B], label b maps to 1 and label x to -1.
                return Integer.compare(list.indexOf(textProperty2.label().toUpperCase()), list.indexOf(textProperty22.label().toUpperCase()));
        }
    }
}
