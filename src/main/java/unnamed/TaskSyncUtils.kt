package unnamed

import net.fortuna.ical4j.model.Property
import net.fortuna.ical4j.model.component.CalendarComponent

/**
 * The component helpers that Java and Kotlin callers name TaskSyncUtils (Checks.kt's parseEvent
 * and isRecurring hand on to them).
 */
object TaskSyncUtils {
    @JvmStatic
    fun parseEvent(component: CalendarComponent): ComponentId {
        val uid: String = Properties.requireUid(component)
        val recurrenceId: String = Properties.getPropertyValue(component, "RECURRENCE-ID")
        // A missing or empty RECURRENCE-ID both yield null, marking the master component.
        return ComponentId(uid, if (recurrenceId.isEmpty()) null else recurrenceId)
    }

    @JvmStatic
    fun isRecurring(component: CalendarComponent): Boolean {
        return component.getProperty<Property>("RRULE").isPresent
            || component.getProperty<Property>("RDATE").isPresent
            || component.getProperty<Property>("RECURRENCE-ID").isPresent
    }
}
