/*
 * Recurrence step that expands or filters a list of candidate dates, according to a mode fixed by
 * the constructor. In mode 0, each candidate is turned into dates chosen by frequency and matched
 * against stored weekday entries, using week fields from the given first day of week or the
 * default locale. In mode 1 with a yearly frequency, the stored months set the month of each
 * candidate. In mode 1 otherwise, only candidates whose month is listed are kept. An empty stored
 * list returns the candidates unchanged in both modes.
 */
package unnamed;

import java.io.Serializable;
import java.time.DayOfWeek;
import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;

public final class TemporalRecurrence extends Recurrence {
   // Week fields in mode 0, the skip rule for leap months in mode 1
   public final Serializable weekStart;
   public final List dates;
   /**
    * 0 for weekday rules, set by the first and third constructors; 1 for month rules, set by the
    * second; expand switches on it.
    */
   public final int mode;

   public TemporalRecurrence(JoinedList dates, RecurrenceFrequency frequency, DayOfWeek firstDayOfWeek) {
      super(frequency);
      this.mode = 0;
      this.dates = dates;
      Serializable start;
      if (firstDayOfWeek != null) {
         // An explicit first day of week uses a minimum of one day for the first week; otherwise
         // the default locale's week definition applies.
         start = WeekFields.of(firstDayOfWeek, 1);
      } else {
         start = WeekFields.of(Locale.getDefault());
      }

      this.weekStart = start;
   }

   public TemporalRecurrence(MonthList months, RecurrenceFrequency frequency, RecurrenceSkip skip) {
      super(frequency);
      this.mode = 1;
      this.dates = months;
      this.weekStart = skip;
   }

   public TemporalRecurrence(Temporal temporal, RecurrenceFrequency frequency, DayOfWeek firstDayOfWeek) {
      super(frequency);
      this.mode = 0;
      // Wraps the weekday that Recurrence.weekDayOf reports for the temporal in a one-element
      // JoinedList.
      WeekDayEntry[] entries = new WeekDayEntry[]{WeekDayEntry.of(Recurrence.weekDayOf(temporal))};
      JoinedList list = new JoinedList();
      list.addAll(Arrays.asList(entries));
      this.dates = list;
      Serializable start;
      if (firstDayOfWeek != null) {
         start = WeekFields.of(firstDayOfWeek, 1);
      } else {
         start = WeekFields.of(Locale.getDefault());
      }

      this.weekStart = start;
   }

   @Override
   public final Object apply(Object input) {
      List result;
      // Both branches call expand, which does the mode dispatch itself.
      switch (this.mode) {
         case 0:
            result = this.expand((List)input);
            break;
         default:
            result = this.expand((List)input);
      }

      return result;
   }

   public final List expand(List candidates) {
      RecurrenceFrequency frequency = this.frequency;
      List dates = this.dates;
      switch (this.mode) {
         case 0:
            if (!dates.isEmpty()) {
               ArrayList expanded = new ArrayList<>();
               Function candidateFunction;
               // Frequency ordinals 4, 5 and 6 pick candidate-function variants 2, 1 and 3; any
               // other frequency uses variant 0.
               switch (frequency.ordinal()) {
                  case 4:
                     candidateFunction = new TemporalCandidateFunction(this, 2);
                     break;
                  case 5:
                     candidateFunction = new TemporalCandidateFunction(this, 1);
                     break;
                  case 6:
                     candidateFunction = new TemporalCandidateFunction(this, 3);
                     break;
                  default:
                     candidateFunction = new TemporalCandidateFunction(this, 0);
               }

               // Each candidate contributes the dates the weekday entries match among its
               // generated dates, in candidate order; a candidate with no match contributes
               // nothing.
               for (Temporal temporal : (List<Temporal>) candidates) {
                  List dateCandidates = (List)candidateFunction.apply(temporal);
                  ArrayList matches = new ArrayList<>();
                  dates.forEach(new TransitionConsumer(this, matches, dateCandidates));
                  expanded.addAll(matches);
               }

               candidates = expanded;
            }

            return candidates;
         default:
            if (!dates.isEmpty()) {
               ArrayList expanded = new ArrayList<>();
               for (Temporal temporal : (List<Temporal>) candidates) {
                  // Yearly rules expand, so each candidate yields one date per listed month that
                  // is kept; other frequencies only filter.
                  if (frequency == RecurrenceFrequency.YEARLY) {
                     ArrayList monthDates = new ArrayList<>();
                     for (MonthValue monthValue : (List<MonthValue>) dates) {
                        boolean leap = monthValue.leap;
                        int month = monthValue.month;
                        Temporal adjusted;
                        // For a leap month, BACKWARD keeps the month number and FORWARD moves to
                        // the next one, so leap month 5 becomes month 6; OMIT, or any other rule,
                        // drops that month.
                        if (leap) {
                           // In mode 1 the weekStart field holds the RecurrenceSkip rule passed to
                           // the second constructor.
                           RecurrenceSkip skip = (RecurrenceSkip)this.weekStart;
                           if (skip == RecurrenceSkip.BACKWARD) {
                              adjusted = Recurrence.withField(temporal, ChronoField.MONTH_OF_YEAR, month);
                           } else {
                              if (skip != RecurrenceSkip.FORWARD) {
                                 continue;
                              }

                              adjusted = Recurrence.withField(temporal, ChronoField.MONTH_OF_YEAR, month + 1);
                           }
                        } else {
                           adjusted = Recurrence.withField(temporal, ChronoField.MONTH_OF_YEAR, month);
                        }

                        monthDates.add(adjusted);
                     }

                     expanded.addAll(monthDates);
                     continue;
                  }

                  Optional match;
                  // Keeps the candidate only if its month is in the list; a present match is
                  // passed to a ListConsumer bound to expanded.
                  if (dates.contains(Recurrence.monthOf(temporal))) {
                     match = Optional.of(temporal);
                  } else {
                     match = Optional.empty();
                  }

                  match.ifPresent(new ListConsumer(0, expanded));
               }

               candidates = expanded;
            }

            return candidates;
      }
   }
}
