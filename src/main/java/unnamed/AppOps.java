/*
 * Static pass-throughs to Android's Context and AppOpsManager: fetching a system service by class,
 * noting a proxied app operation in a throwing or a non-throwing form, and mapping a permission
 * name to its app-op name.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

public abstract class AppOps {
   public static <T> T getSystemService(Context context, Class<T> serviceClass) {
      return context.getSystemService(serviceClass);
   }

   public static int noteProxyOp(AppOpsManager manager, String op, String proxiedPackageName) {
      return manager.noteProxyOp(op, proxiedPackageName);
   }

   public static int noteProxyOpNoThrow(AppOpsManager manager, String op, String proxiedPackageName) {
      return manager.noteProxyOpNoThrow(op, proxiedPackageName);
   }

   /**
    * Returns null when no app op is tied to the permission; ReceiverCompat uses that null to
    * register without an op check.
    */
   public static String permissionToOp(String permission) {
      return AppOpsManager.permissionToOp(permission);
   }
}
