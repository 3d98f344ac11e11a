/*
 * Registers broadcast receivers and starts foreground services through Context. When flag bit 4
 * (not exported) is set and no permission is given, registration is guarded by the app's own
 * dynamic-receiver permission. In that case the code first confirms the app holds that permission
 * and, if the permission maps to an app op, that the op is allowed; only then does it register,
 * and otherwise it throws. All other calls pass the permission and only bit 1 of the flags to
 * Context.registerReceiver.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;

public abstract class ReceiverCompat {
   public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
      // A non-exported receiver without its own permission is guarded by the app's dynamic receiver permission
      if ((flags & 4) != 0 && permission == null) {
         String receiverPermission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
         int pid = android.os.Process.myPid();
         int uid = android.os.Process.myUid();
         String packageName = context.getPackageName();
         // checkPermission returns -1 (PERMISSION_DENIED) when the app does not hold the
         // permission, which falls through to the exception below.
         if (context.checkPermission(receiverPermission, pid, uid) != -1) {
            String op = AppOps.permissionToOp(receiverPermission);
            // No app op is tied to this permission, so holding it is enough to register.
            if (op == null) {
               return context.registerReceiver(receiver, filter, receiverPermission, handler);
            }

            String targetPackage;
            // Without a package name, the first package registered for this uid is used; a uid
            // with no packages is reported as the missing permission.
            if (packageName == null) {
               String[] packages = context.getPackageManager().getPackagesForUid(uid);
               if (packages == null || packages.length <= 0) {
                  throw new RuntimeException(HashUtils.concat("Permission ", receiverPermission, " is required by your application to receive broadcasts, please add it to your manifest"));
               }

               targetPackage = packages[0];
            } else {
               targetPackage = packageName;
            }

            int currentUid = android.os.Process.myUid();
            String currentPackage = context.getPackageName();
            int mode;
            // When the target is this app, the op is checked for the Binder calling uid and, if
            // allowed, again for this uid under the op package name; mode 0 is
            // AppOpsManager.MODE_ALLOWED. For any other package the op is noted as a proxy
            // operation instead.
            if (currentUid == uid && NullSafe.equal(currentPackage, targetPackage)) {
               AppOpsManager manager = AppOpsCompat.getAppOpsManager(context);
               mode = AppOpsCompat.checkOpNoThrow(manager, op, Binder.getCallingUid(), targetPackage);
               if (mode == 0) {
                  mode = AppOpsCompat.checkOpNoThrow(manager, op, uid, AppOpsCompat.getOpPackageName(context));
               }
            } else {
               mode = AppOps.noteProxyOpNoThrow(AppOps.getSystemService(context, AppOpsManager.class), op, targetPackage);
            }

            if (mode == 0) {
               return context.registerReceiver(receiver, filter, receiverPermission, handler);
            }
         }

         throw new RuntimeException(HashUtils.concat("Permission ", receiverPermission, " is required by your application to receive broadcasts, please add it to your manifest"));
      } else {
         // A caller-supplied permission, or flags without bit 4, goes straight to the platform,
         // keeping only bit 1 of the flags.
         return context.registerReceiver(receiver, filter, permission, handler, flags & 1);
      }
   }

   public static ComponentName startForegroundServiceCompat(Context context, Intent intent) {
      return context.startForegroundService(intent);
   }
}
