/*
 * Serializable type whose instances carry no fields; DEFAULT is built with the no-argument
 * constructor. The varargs and predicate constructors delegate to the five-argument one, passing
 * an EventFilter(5) where no predicate is given. The array constructor with flag 2 builds an
 * unmodifiable set from the given sets, so duplicates collapse, and a null array throws
 * NullPointerException from Arrays.asList. Any other flag repeats that with flag 2 and also
 * gathers fifteen property classes into a local list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Predicate;

public final class ComponentTypeSet implements Serializable {

    public static final ComponentTypeSet DEFAULT = new ComponentTypeSet();

    public ComponentTypeSet() {}

    public ComponentTypeSet(int kind, String ... strings) {
        this(kind, new EventFilter(5),null, false, strings);
    }

    public ComponentTypeSet(int ignored, String[] strings, int ignored2) {
        this(ignored, new EventFilter(5),null, true, strings);
    }

    public ComponentTypeSet(Predicate filter, String key, String ... values) {
        this(1, filter, key,false, values);
    }

    public ComponentTypeSet(int code, Predicate filter, String key, boolean flag, String ... values) {
    	Arrays.asList(values);
	}

   	public ComponentTypeSet(ComponentTypeSet[] newSets, int flag) {
   	    switch (flag) {
            case 2:
                Collections.unmodifiableSet(new HashSet<>(Arrays.asList(newSets)));
                break;
            default:
                ArrayList sets = new ArrayList();
                new ComponentTypeSet(newSets, 2);
                Collections.addAll(sets, new Class[]{CalendarScaleProperty.class, KindedProperty.class, ExtensionProperty.class,
                        TimestampProperty.class, ZoneProperty.class, DateProperty.class, UriProperty.class,
                        RecurrenceRuleProperty.class, PeriodProperty.class, AttachmentProperty.class, IdentifierProperty.class,
                        DescriptionProperty.class, BinaryProperty.class, StatusProperty.class, UtcOffsetProperty.class});
        }
	}
}
