/*
 * Keys include remote sync items, page entries, item keys, map entries keyed by Integer and task
 * references. compareValues orders null first and otherwise uses natural order. Id 1 is a
 * hand-written string comparison. An id outside 0 to 14 falls to the TaskRecord case.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

/**
 * One comparison per classId, fixed at construction; most cases order by a single key through
 * compareValues.
 */
public final class SortKeyComparator implements Comparator {
    public final int classId;

    public SortKeyComparator(int ordinal) {
        this.classId = ordinal;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                return ComparisonsKt.compareValues(SyncValidation.keyOf(((RemoteSyncItem) obj).remoteItem), SyncValidation.keyOf(((RemoteSyncItem) obj2).remoteItem));
            case 1: {
                String s = (String) obj;
                String s1 = (String) obj2;
                // Strings of four characters or fewer are ordered by length alone; for example,
                // "XYZW" against "XYZWq" compares no characters and gives -1. Equal-length strings
                // that differ only in their first four characters give 0.
                int min = Math.min(s.length(), s1.length());
                // characters are compared from index 4 on, then the lengths
                int i = 4;
                while (i < min) {
                    char charAt = s.charAt(i);
                    char charAt1 = s1.charAt(i);
                    if (charAt == charAt1) {
                        i++;
                        continue;
                    }
                    // A compareInts result of zero or more maps to 1, and a negative one maps to
                    // -1.
                    if (SharedUtils.compareInts(charAt, charAt1) >= 0) {
                        return 1;
                    }
                    return -1;
                }
                int length = s.length();
                int length1 = s1.length();
                if (length == length1) {
                    return 0;
                }
                if (length >= length1) {
                    return 1;
                }
                return -1;
            }
            case 2:
                return ComparisonsKt.compareValues(((PageEntry) obj).page, ((PageEntry) obj2).page);
            case 3:
                return ComparisonsKt.compareValues(((ToggledPattern) obj).resource, ((ToggledPattern) obj2).resource);
            case 4:
                return ComparisonsKt.compareValues(((RemoteItem) obj).getEtag(), ((RemoteItem) obj2).getEtag());
            case 5:
                // Ids 5 and 6 both order by the href storage key; 5 reads it from the key of a map
                // entry.
                return ComparisonsKt.compareValues(((BitmapUiModel2) ((Map.Entry) obj).getKey()).href.storageKey, ((BitmapUiModel2) ((Map.Entry) obj2).getKey()).href.storageKey);
            case 6:
                return ComparisonsKt.compareValues(((BitmapUiModel2) obj).href.storageKey, ((BitmapUiModel2) obj2).href.storageKey);
            case 7:
                ItemKey left = (ItemKey) obj;
                // Id 7 compares the text type:uid:instance, so the type name comes first and
                // numbers compare as text; for example, "T:u:10" sorts before "T:u:9".
                String stringPlus = left.scope.type.name() + ":" + left.uid + ":" + left.instance;
                ItemKey right = (ItemKey) obj2;
                return ComparisonsKt.compareValues(stringPlus, right.scope.type.name() + ":" + right.uid + ":" + right.instance);
            case 8:
                ItemKey left2 = (ItemKey) obj;
                // Id 8 orders by type name, then scope id, as one joined string.
                String stringPlus2 = left2.scope.type.name() + ":" + left2.scope.id;
                ItemKey right2 = (ItemKey) obj2;
                return ComparisonsKt.compareValues(stringPlus2, right2.scope.type.name() + ":" + right2.scope.id);
            case 9:
                // Ids 9 and 10 behave the same, ordering map entries by their Integer key.
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 10:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 11:
                return ComparisonsKt.compareValues(((DateTimeImpl3) obj).value, ((DateTimeImpl3) obj2).value);
            case 12:
                return ComparisonsKt.compareValues(((PageRecord) obj).order, ((PageRecord) obj2).order);
            case 13:
                return ComparisonsKt.compareValues(((CalendarEntry) obj).href.storageKey, ((CalendarEntry) obj2).href.storageKey);
            case 14:
                return ComparisonsKt.compareValues(((LocalTaskList) obj).reference, ((LocalTaskList) obj2).reference);
            default:
                // Every id not handled above orders TaskRecords by their task's reference.
                return ComparisonsKt.compareValues(((TaskRecord) obj).task.reference, ((TaskRecord) obj2).task.reference);
        }
    }
}
