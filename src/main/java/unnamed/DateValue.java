/*
 * Wraps a non-null LocalDate as a DateTimeValue with value-based equality and hashing.
 */
package unnamed;

import java.time.LocalDate;

public final class DateValue implements DateTimeValue
{
    public final LocalDate value;

    public DateValue(final LocalDate value)
    {
        // Null is rejected here, so hashCode can call value.hashCode without a check.
        this.value = java.util.Objects.requireNonNull(value);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        // instanceof would admit subclasses, but the class is final, so only DateValue instances
        // can compare equal.
        if (!(o instanceof DateValue))
        {
            return false;
        }

        final DateValue other = (DateValue) o;
        return AppUtils.equalsNullSafe(value, other.value);
    }

    @Override
    public int hashCode()
    {
        return value.hashCode();
    }

    @Override
    public String toString()
    {
        return "Date(value=" + value + ")";
    }
}
