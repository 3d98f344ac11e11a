/*
 * Static lookup tables that turn enum ordinals into case numbers starting at 1, for switches over
 * java.time.DayOfWeek and ical4j's WeekDay.Day. Any slot never assigned keeps 0, which matches no
 * case.
 */
package unnamed;

import java.time.DayOfWeek;
import net.fortuna.ical4j.model.WeekDay;

public abstract class SwitchMaps {
  /**
   * Filled by constant name, from SUNDAY = 1 to SATURDAY = 7. Since MONDAY has ordinal 0, the
   * finished table reads 2, 3, 4, 5, 6, 7, 1.
   */
  public static final int[] $SwitchMap$java$time$DayOfWeek = new int[DayOfWeek.values().length];

  /**
   * Indexed by WeekDay.Day ordinal and assigned only in the static block below.
   */
  public static final int[] $SwitchMap$unnamed$Weekday;

  // Maps enum ordinals to the case labels used by switch statements.
  static {
    // Each store has its own try, so a constant missing from the runtime enum raises
    // NoSuchFieldError for that slot alone and the rest still fill.
    try {
      $SwitchMap$java$time$DayOfWeek[DayOfWeek.SUNDAY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$java$time$DayOfWeek[DayOfWeek.MONDAY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$java$time$DayOfWeek[DayOfWeek.TUESDAY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$java$time$DayOfWeek[DayOfWeek.WEDNESDAY.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$java$time$DayOfWeek[DayOfWeek.THURSDAY.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$java$time$DayOfWeek[DayOfWeek.FRIDAY.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$java$time$DayOfWeek[DayOfWeek.SATURDAY.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    // Filled by raw position 0 to 6 rather than by constant name, so reordering WeekDay.Day shifts the
    // mapping. For example, position 0 always maps to 1.
    $SwitchMap$unnamed$Weekday = new int[WeekDay.Day.values().length];
    try {
      $SwitchMap$unnamed$Weekday[0] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$Weekday[1] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$Weekday[2] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$Weekday[3] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$Weekday[4] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$Weekday[5] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$Weekday[6] = 7;
    } catch (NoSuchFieldError e) {
    }
  }
}
