/*
 * A function whose kind, fixed at construction, picks one extraction. Kinds 0 to 4 read a
 * Property's name, value, parameters, group or text, and 5 and 6 read a ComparableCount's name and
 * count. Kind 7 unescapes a string, and 8 turns a map entry's key into a ZoneId. Kinds 9 to 13
 * handle summaries, tokens and an interval's start, and any other kind returns a transition rule's
 * month.
 */
package unnamed;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransitionRule;
import java.util.Map;
import java.util.function.Function;

public final class PropertyExtractor implements Function {

    public final int kind;

    public PropertyExtractor(int kind) {

        super();

        this.kind = kind;
    }

    @Override
    public final Object apply(Object t) {

        switch (kind) {

            case 0:

                return ((Property) t).name;

            case 1:

                return ((Property) t).getValue();

            case 2:

                return ((Property) t).parameters;

            case 3:

                return ((Property) t).group;

            case 4:

                return ((Property) t).toString();

            case 5:

                return ((ComparableCount) t).name;

            case 6:

                return ((ComparableCount) t).count;

            case 7:

                final String value = (String) t;

                try {

                    return Unescaper.unescape(value);
                } catch (UnescapeException ex) {

                    return value;
                }

            case 8:

                return ZoneId.of((String) ((Map.Entry<?, ?>) t).getKey());

            case 9:

                return ((SummaryRecord) t).summary();

            case 10:

                return ((SummaryEntry) t).summary();

            case 11:

                return ((Token) t).toString();

            case 12:

                return new Token((String) t);

            case 13:

                return LocalDateTime.from(((Interval) t).start);

            default:

                return ((ZoneOffsetTransitionRule) t).getMonth();
        }
    }
}
