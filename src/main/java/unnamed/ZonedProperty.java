/*
 * A calendar property whose value is a comma-separated list held in a TagList. When a TZID
 * parameter is present, parsing and formatting go through that zone and the time zone registry.
 * Otherwise items are converted with IndexFunction converters. setValue must run before getValue
 * or getDates, because both read values without a null check.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public abstract class ZonedProperty extends Property {
    public TagList values;
    /**
     * transient, so Java serialization leaves it out.
     */
    public transient net.fortuna.ical4j.model.a timeZoneRegistry;

    /**
     * With TZID, each item is formatted by ConverterFunction for the zone resolved from the
     * registry, and the results are joined with "," and no spaces. Without TZID, the TagList's own
     * toString is used.
     */
    @Override
    public String getValue() {
        Optional tzid = parameters.getParameter("TZID");
        if (tzid.isPresent()) {
            return (String) this.values.items.stream().map(new ConverterFunction(0, ((TimeZoneProperty) tzid.get()).toZoneId(this.timeZoneRegistry))).collect(Collectors.joining(","));
        }
        return this.values.toString();
    }

    @Override
    public void setValue(String value) {
        TagList tagList;
        Optional tzid = parameters.getParameter("TZID");
        if (tzid.isPresent()) {
            TimeZoneProperty timeZoneProperty = (TimeZoneProperty) tzid.get();
            net.fortuna.ical4j.model.a registry = this.timeZoneRegistry;
            if (value != null) {
                TagList emptyList = TagList.EMPTY;
                if (!value.isEmpty()) {
                    // Splits on commas and the whitespace around them, so "a , b,c" gives "a",
                    // "b", "c". The stream is parallel, but collect keeps the input order. A null
                    // or empty value gives TagList.EMPTY.
                    tagList = new TagList((List) Arrays.stream(value.split("\\s*,\\s*")).parallel().map(new DateMapper(timeZoneProperty, registry, 0)).collect(Collectors.toList()));
                } else {
                    tagList = TagList.EMPTY;
                }
            } else {
                tagList = TagList.EMPTY;
            }
        } else {
            if (value != null) {
                TagList emptyList = TagList.EMPTY;
                if (!value.isEmpty()) {
                    tagList = new TagList((List) Arrays.stream(value.split("\\s*,\\s*")).parallel().map(new IndexFunction(16)).collect(Collectors.toList()));
                } else {
                    tagList = TagList.EMPTY;
                }
            } else {
                tagList = TagList.EMPTY;
            }
        }
        this.values = tagList;
    }

    public ZonedProperty(java.lang.String name, CategoryList categoryList) {
        super(name, categoryList);
    }

    /**
     * Items are first mapped through IndexFunction(18). When TZID is present, each result is then
     * passed through a DateMapper built from this property and the TZID parameter.
     */
    public final List getDates() {
        Optional tzid = parameters.getParameter("TZID");
        boolean isPresent = tzid.isPresent();
        TagList tagList = this.values;
        if (isPresent) {
            return (List) ((List) tagList.items.stream().map(new IndexFunction(18)).collect(Collectors.toList())).stream().map(new DateMapper(this, tzid, 1)).collect(Collectors.toList());
        }
        return (List) tagList.items.stream().map(new IndexFunction(18)).collect(Collectors.toList());
    }
}
