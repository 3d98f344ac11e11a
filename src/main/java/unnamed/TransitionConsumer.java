/*
 * A two-mode Consumer, with the mode fixed by the constructor used. Mode 0 expands one recurrence
 * rule over candidate times and adds the chosen ones to target. Mode 1 turns each local date-time
 * into a zone offset transition and adds it to target. Both modes reuse source and context for
 * different types, which accept casts back.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.Temporal;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public final class TransitionConsumer implements Consumer {
   /**
    * Set to 0 by the recurrence constructor and 1 by the offset constructor; accept casts source
    * and context according to it.
    */
   public final int kind;
   public final ArrayList target;
   public final Serializable source;
   public final Object context;

   @Override
   public final void accept(Object element) {
      switch(this.kind) {
      case 0:
         TemporalRecurrence recurrence = (TemporalRecurrence)this.source;
         List candidates = (List)this.context;
         RuleInput rule = (RuleInput)element;
         // Keeps the candidates that pass RuleFilterPredicate for this recurrence and rule.
         // Position 0 keeps all of them; otherwise one is chosen. For example, with 5 matches, -1
         // picks index 4, 2 picks index 1, and 6 or -6 picks none.
         List matches = (List)candidates.stream().filter(new RuleFilterPredicate(recurrence, rule)).collect(Collectors.toList());
         int position = rule.position;
         List selected = matches;
         if (position != 0) {
            selected = new ArrayList();
            int size = matches.size();
            // negative positions count from the end, positive ones from the start
            if (position < 0 && position >= -size) {
               selected.add((Temporal)matches.get(position + size));
            } else if (position > 0 && position <= size) {
               selected.add((Temporal)matches.get(position - 1));
            }
         }

         this.target.addAll((Collection)selected);
         break;
      default:
         ArrayList transitions = this.target;
         ZoneOffset offsetBefore = (ZoneOffset)this.source;
         UtcOffsetProperty2 offsetProperty = (UtcOffsetProperty2)this.context;
         // The element is the local date-time of the change, source is the offset before it, and
         // the property's offset value is the offset after it. ZoneOffsetTransition.of throws
         // IllegalArgumentException when the two offsets are equal.
         transitions.add(ZoneOffsetTransition.of((LocalDateTime)element, offsetBefore, (ZoneOffset)offsetProperty.offset.value));
      }

   }

   public TransitionConsumer(TemporalRecurrence recurrence, ArrayList target, List candidates) {
      this.kind = 0;
      this.source = recurrence;
      this.target = target;
      this.context = candidates;
   }

   public TransitionConsumer(ArrayList target, ZoneOffset offset, UtcOffsetProperty2 offsetProperty) {
      this.kind = 1;
      this.target = target;
      this.source = offset;
      this.context = offsetProperty;
   }
}
