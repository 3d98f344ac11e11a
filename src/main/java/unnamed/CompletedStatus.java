/*
 * COMPLETED date-time property. The Instant constructor fixes the name and the default value and
 * parameter types, then stores the instant as the date. getValueType returns a new
 * CompletedFactory on each call.
 */
package unnamed;

import java.time.Instant;
import net.fortuna.ical4j.model.TimeZoneRegistry;

/**
 * Summary: COMPLETED date-time property.
 */
public final class CompletedStatus extends DateTimeProperty implements StatusHooks {
    public CompletedStatus(Instant instant) {
        super("COMPLETED", ValueDataTypes.DEFAULT_CATEGORY, ParameterTypes.DEFAULT);
        this.setDate(instant);
    }

    @Override
    public final void setTimeZoneRegistry(TimeZoneRegistry registry) {
        StatusHooks.super.setTimeZoneRegistry(registry);
        throw null;
    }

    @Override
    public final void validate() {
        StatusHooks.super.validate();
        throw null;
    }

    @Override
    public final PropertyFactory getValueType() {
        return new CompletedFactory();
    }

    /**
     * Passes the name, parameters and types straight to DateTimeProperty without setting a date.
     */
    public CompletedStatus(String name, ParameterList parameters, ValueDataTypes dataType, ParameterTypes parameterType) {
        super(name, parameters, dataType, parameterType);
    }
}
