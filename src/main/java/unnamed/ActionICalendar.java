/*
 * Bundles a new CalendarParser and an AccountRepository built with argument 1, both created by the
 * no-argument constructor, and gives the pair value semantics through equals, hashCode and
 * toString over both fields.
 */
package unnamed;

public final class ActionICalendar {
    public final CalendarParser codec;
    public final AccountRepository resourceFactory;

    public ActionICalendar() {
        CalendarParser codec = new CalendarParser();
        AccountRepository resourceFactory = new AccountRepository(1);
        this.codec = codec;
        this.resourceFactory = resourceFactory;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionICalendar)) {
            return false;
        }
        ActionICalendar that = (ActionICalendar) other;
        // Both parts are compared null-safely, so two instances with equal parts are equal even
        // when the part objects differ.
        if (!AppUtils.equalsNullSafe(this.codec, that.codec)) {
            return false;
        }
        if (!AppUtils.equalsNullSafe(this.resourceFactory, that.resourceFactory)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes codec hash times 31 plus resourceFactory hash; the constructor always sets both
        // fields to new objects, so neither is null here.
        int hash = codec.hashCode() * 31;
        return resourceFactory.hashCode() + hash;
    }

    @Override
    public final String toString() {
        CalendarParser codec = this.codec;
        AccountRepository resourceFactory = this.resourceFactory;
        return "ActionICalendar(codec=" + String.valueOf(codec) + ", resourceFactory=" + String.valueOf(resourceFactory) + ")";
    }
}
