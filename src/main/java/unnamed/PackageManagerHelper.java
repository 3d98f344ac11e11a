/*
 * Turns an app component on or off through the PackageManager. The write is skipped when the
 * current setting already matches, and the outcome is logged. Any exception is caught and logged
 * at debug level instead of propagating.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public abstract class PackageManagerHelper {
  public static final String TAG = Logger.tagWithPrefix(
    "PackageManagerHelper"
  );

   public static void setComponentEnabled(Context context, Class<?> componentClass, boolean enabled) {
      try {
         int state = context.getPackageManager().getComponentEnabledSetting(
           new ComponentName(
             context, componentClass.getName()
           )
         );
         String message;
         // Only state 1, COMPONENT_ENABLED_STATE_ENABLED, counts as on.
         if (enabled == (state == 1)) {
            message = "Skipping component enablement for " + componentClass.getName();
            Logger.get()
            .debug(TAG, message);
         } else {
            // Writes 1 (enabled) or 2 (disabled), with flag 1, DONT_KILL_APP, so the change does
            // not stop the app.
            context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, componentClass.getName()),
                enabled ? 1 : 2,
                1);
            message = componentClass.getName() + " " + (enabled ? "enabled" : "disabled");
            Logger.get().debug(TAG, message);
         }
      } catch (Exception e) {
         Logger logger = Logger.get();
         StringBuilder builder = new StringBuilder();
         builder.append(componentClass.getName());
         builder.append("could not be ");
         builder.append(enabled ? "enabled" : "disabled");
         // The failure is printed only when the logger's minimum level allows debug (3).
         if (logger.minLevel <= 3) {
            Log.d(TAG, builder.toString(), e);
         }
      }
   }
}
