package unnamed

import net.fortuna.ical4j.model.component.CalendarComponent

/**
 * The name Java and Kotlin callers use for the helper functions of Checks.kt.
 */
object TaskSyncUtils {
    @JvmStatic
    fun parseEvent(component: CalendarComponent): ComponentId = unnamed.parseEvent(component)

    @JvmStatic
    fun isRecurring(component: CalendarComponent): Boolean = unnamed.isRecurring(component)
}
