// Stand-in for ical4j's DURATION property that the copied DurationPropertyFactory builds; the value is the real TemporalAmountAdapter.
package unnamed;

import net.fortuna.ical4j.model.TemporalAmountAdapter;

public final class DurationProperty extends Property {
    public TemporalAmountAdapter duration;

    public DurationProperty(String name, ParameterList parameters) {
        super(name, parameters);
    }

    @Override
    public String getValue() {
        return StringUtils.nullToEmpty(duration);
    }

    @Override
    public void setValue(String value) {
        duration = TemporalAmountAdapter.parse(value);
    }

    @Override
    public PropertyFactory getValueType() {
        return new DurationPropertyFactory();
    }
}
