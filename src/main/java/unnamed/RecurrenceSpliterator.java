/*
 * Streams occurrences of a recurrence rule in date order. The constructor moves the seed close to
 * until when the rule has no COUNT; each tryAdvance expands one seed at a time through the BY
 * parts into a sorted pending list and takes one date from it. Dates from start onward that lie
 * from until to exclusionEnd go to the consumer and raise emitted, others go into seen, and
 * isAllowed holds both counts against COUNT. Each seed is rule.advance(start, step), so next and
 * step move together.
 */
package unnamed;

import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Spliterators;
import java.util.function.Consumer;

public final class RecurrenceSpliterator extends Spliterators.AbstractSpliterator
{
    public final int maxCount;
    public int step;
    public Temporal current;
    public int emitted;
    public Iterator pending;
    public Temporal next;
    public final HashSet seen;
    public int emptyPasses;
    public final RecurrenceRule rule;
    public final Temporal start;
    public final Temporal until;
    public final Temporal exclusionEnd;
    
    public RecurrenceSpliterator(final RecurrenceRule rule, final Temporal start, final Temporal until, final Temporal exclusionEnd) {
        // 273 is DISTINCT, ORDERED and NONNULL combined; Long.MAX_VALUE reports the size as
        // unknown.
        super(Long.MAX_VALUE, 273);
        this.step = 1;
        this.current = null;
        this.pending = null;
        this.seen = new HashSet();
        this.emptyPasses = 0;
        this.rule = rule;
        this.start = start;
        this.until = until;
        this.exclusionEnd = exclusionEnd;
        // A maxCount of -1 turns off the cap checked at the top of tryAdvance.
        this.maxCount = -1;
        this.emitted = 0;
        this.next = start;
        // Skipping ahead is done only without COUNT, since COUNT needs every occurrence from start
        // to be generated and counted.
        if (rule.count == null) {
            // Doubles the step until the generated date reaches the window, then narrows it down by bisection
            int doubled;
            // The bound is one interval before until in the rule's frequency unit, with an
            // interval below 1 treated as 1, so a seed one period early whose expansion can reach
            // into the window is kept.
            for (Temporal candidate = rule.advance(start, this.step); TemporalAdapter.isBefore(candidate, until.minus(Math.max(rule.getInterval(), 1), rule.frequencyUnit)); candidate = rule.advance(start, doubled)) {
                this.next = candidate;
                doubled = this.step *= 2;
                if (candidate == null) {
                    break;
                }
            }
            // Example: if indices 1 to 5 fall before the bound and 6 does not, doubling tests 1,
            // 2, 4 and 8 and stops with step 8; bisection over 4 to 8 tests 6 (not before, high
            // becomes 6) and 5 (before, low becomes 6), leaving step 6 and next at index 5.
            int low = Math.max(1, this.step / 2);
            int high = this.step;
            while (low < high) {
                int middle = (low + high) / 2;
                final Temporal candidate = rule.advance(start, middle);
                if (TemporalAdapter.isBefore(candidate, until.minus(Math.max(rule.getInterval(), 1), rule.frequencyUnit))) {
                    this.next = candidate;
                    middle++;
                    low = middle;
                    continue;
                }
                high = middle;
            }
            // Now next is the last seed before the bound, or start, and step is the index after
            // it.
            this.step = low;
        }
    }
    
    /**
     * Returns false when the date is after the rule's UNTIL, after exclusionEnd, or when COUNT is
     * at least 1 and emitted plus seen already reach it; a null date passes both date checks. The
     * loop body always returns, so it runs at most once.
     */
    public final boolean isAllowed(final Temporal temporal) {
        final Integer n = -1;
        final RecurrenceRule rule = this.rule;
        final Temporal ruleUntil = rule.getUntil();
        final Integer count = rule.count;
        while (ruleUntil == null || temporal == null || !TemporalAdapter.isAfter(temporal, rule.getUntil())) {
            if (this.exclusionEnd != null && temporal != null && TemporalAdapter.isAfter(temporal, this.exclusionEnd)) {
                return false;
            }
            // A missing COUNT becomes -1 and a COUNT of 0 also fails the >= 1 test, so neither
            // limits output. Example: COUNT 10 with 3 emitted and 7 in seen gives 10, so nothing
            // more is allowed.
            if (((Integer)Optional.ofNullable(count).orElse(n)).intValue() >= 1 && this.emitted + this.seen.size() >= ((Integer)Optional.ofNullable(count).orElse(n)).intValue()) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final boolean tryAdvance(final Consumer consumer) {
        boolean advanced = false;
        final int maxCount = this.maxCount;
        // Stops at once when maxCount is reached or the last returned date is no longer allowed;
        // current is null on the first call, which isAllowed accepts.
        boolean b3 = !(maxCount >= 0 && this.emitted >= maxCount);
        if (b3) {
            b3 = this.isAllowed(this.current);
        }
        final Temporal start = this.start;
        final RecurrenceRule rule = this.rule;
        generation: {
            if (b3) {
                // Refills pending one seed at a time until it has a date, since a pass can end
                // with none when the rules remove every date.
                while (true) {
                    if (this.pending != null && this.pending.hasNext()) {
                        break;
                    }
                    // Checked on each pass so that a long run of empty passes can be stopped by
                    // interrupting the thread.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new RuntimeException("Thread was interrupted during recurrence generation");
                    }
                    final Temporal next = this.next;
                    final ArrayList weekNoList = rule.weekNoList;
                    final ArrayList yearDayList = rule.yearDayList;
                    final ArrayList dayList = rule.dayList;
                    final Frequency frequency = rule.frequency;
                    final RecurLogger log = rule.log;
                    // Expansion starts from the single seed and applies the BY parts in a fixed
                    // order: month, week number, year day, month day, day, hour, minute, second,
                    // then set position.
                    final ArrayList list = new ArrayList<>();
                    List list2 = list;
                    list.add(next);
                    final DateListRule byMonth = rule.byMonthRule;
                    if (byMonth != null) {
                        list2 = byMonth.expand(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after BYMONTH processing: " + list2);
                        }
                    }
                    final WeekNoRule byWeekNo = rule.byWeekNoRule;
                    if (byWeekNo != null) {
                        list2 = byWeekNo.expand(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after BYWEEKNO processing: " + list2);
                        }
                    }
                    final YearDayRule byYearDay = rule.byYearDayRule;
                    if (byYearDay != null) {
                        list2 = byYearDay.filter(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after BYYEARDAY processing: " + list2);
                        }
                    }
                    final MonthDayRule byMonthDay = rule.byMonthDayRule;
                    final Frequency yearly = Frequency.YEARLY;
                    if (byMonthDay != null) {
                        list2 = byMonthDay.expand(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after BYMONTHDAY processing: " + list2);
                        }
                    }
                    else if ((frequency == Frequency.MONTHLY && dayList.isEmpty()) || (frequency == yearly && yearDayList.isEmpty() && weekNoList.isEmpty() && dayList.isEmpty())) {
                        // Without BYMONTHDAY the start's day of month is used
                        final BoundedNumberList set = new BoundedNumberList(ChronoField.DAY_OF_MONTH.range(), false);
                        // For example a MONTHLY rule with neither BYDAY nor BYMONTHDAY lands on
                        // start's day of month, read in the default time zone.
                        final ZoneId zoneId = TimeZones.getDefault().toZoneId();
                        set.add(TemporalAdapter.toZoned(new TemporalAdapter(start, null).getTemporal(), zoneId).getDayOfMonth());
                        list2 = new MonthDayRule(set, frequency, rule.monthDayOption).expand(list2);
                    }
                    final DateListRule byDay = rule.byDayRule;
                    if (byDay != null) {
                        list2 = byDay.expand(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after BYDAY processing: " + list2);
                        }
                    }
                    else if (frequency == Frequency.WEEKLY || (frequency == yearly && yearDayList.isEmpty() && !weekNoList.isEmpty() && rule.monthDayList.isEmpty())) {
                        list2 = new DateListRule(start, rule.getFilterType(), WeekDays.toDayOfWeek(rule.weekStartDay)).expand(list2);
                    }
                    final TimeOfDayRule byHour = rule.byHourRule;
                    if (byHour != null) {
                        list2 = byHour.expand(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after BYHOUR processing: " + list2);
                        }
                    }
                    final TimeOfDayRule byMinute = rule.byMinuteRule;
                    if (byMinute != null) {
                        list2 = byMinute.expand(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after BYMINUTE processing: " + list2);
                        }
                    }
                    final TimeOfDayRule bySecond = rule.bySecondRule;
                    if (bySecond != null) {
                        list2 = bySecond.expand(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after BYSECOND processing: " + list2);
                        }
                    }
                    final SetPosRule bySetPos = rule.bySetPosRule;
                    if (bySetPos != null) {
                        // Set position comes last because it picks by index from the whole
                        // expanded set of the pass.
                        list2 = bySetPos.selectByIndices(list2);
                        if (log.isTraceEnabled()) {
                            log.trace("Dates after SETPOS processing: " + list2);
                        }
                    }
                    list2.sort(RecurrenceRule.DATE_ORDER);
                    // An empty pass counts toward emptyPassLimit; generation ends after more than
                    // that many in a row when the limit is positive, or once the seed itself is no
                    // longer allowed. A non-empty pass resets the run.
                    if (!(this.pending = list2.iterator()).hasNext()) {
                        final int passes = ++this.emptyPasses;
                        final int limit = rule.emptyPassLimit;
                        if ((limit > 0 && passes > limit) || !this.isAllowed(this.next)) {
                            break generation;
                        }
                    }
                    else {
                        this.emptyPasses = 0;
                    }
                    // Each seed comes from start and its index, not from the previous seed; step
                    // then points past it.
                    this.next = rule.advance(start, this.step++);
                }
            }
            // Reached with a non-empty pending, or with b3 false when generation was refused at
            // the top.
            advanced = b3;
        }
        // Dates before start are taken from pending but neither emitted nor counted.
        if (advanced && !TemporalAdapter.isBefore(this.current = (Temporal)this.pending.next(), start)) {
            final Temporal until = this.until;
            if (!TemporalAdapter.isBefore(this.current, until)) {
                final Temporal exclusionEnd = this.exclusionEnd;
                if (!TemporalAdapter.isAfter(this.current, exclusionEnd)) {
                    // Also drops dates after the rule's UNTIL; those are neither emitted nor added
                    // to seen.
                    if (!TemporalAdapter.isBefore(this.current, until) && !TemporalAdapter.isAfter(this.current, exclusionEnd) && (rule.getUntil() == null || !TemporalAdapter.isAfter(this.current, rule.getUntil()))) {
                        ++this.emitted;
                        consumer.accept(this.current);
                        return advanced;
                    }
                    return advanced;
                }
            }
            // Dates from start onward that fall before until or after exclusionEnd land here, so
            // they still count against COUNT.
            this.seen.add(this.current);
        }
        // True means a date was taken from pending, whether or not the consumer received it.
        return advanced;
    }
}
