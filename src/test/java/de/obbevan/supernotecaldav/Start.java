package de.obbevan.supernotecaldav;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standins.AndroidKeyStoreStandIn;
import standins.CalendarProviderStandIn;
import standins.TaskProviderStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (README: "Start"): Robolectric creates CalDavSyncApplication from
 * the manifest, the tablet's providers and keystore are the stand-ins, and the launcher activity
 * is started; the screen is printed, the notice is accepted and the dashboard printed. Run with
 * `mvn -q test -Dtest=Start` (not part of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        Robolectric.setupContentProvider(TaskProviderStandIn.class, TaskProviderStandIn.AUTHORITY);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarProviderStandIn.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        // WorkManager starts from the manifest's startup provider, which Robolectric does not start.
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        System.out.println("Application: " + context.getClass().getName());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // Only the first launcher match is used; with none, get(0) throws
        // IndexOutOfBoundsException.
        String name = launchers.get(0).activityInfo.name;
        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName(context, name)).setup().get();
        settle();
        print(activity);

        // A dialog showing after startup is taken as the notice; its positive button accepts it,
        // and the screen is printed a second time.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            print(activity);
        }
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of draining the main looper, each followed by a 50 ms pause (about one
        // second in all), let work posted from other threads reach the main thread before
        // printing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        // A dialog has its own window apart from the activity's decor view, so a showing dialog is
        // dumped first, indented by two spaces.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog]");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        dump(activity.getWindow().getDecorView(), "");
    }

    private static void dump(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // A view without an id prints its bare text; any other view is prefixed by its
                // resource entry name.
                String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
                System.out.println(indent + id + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so nesting is not shown; only dialog lines are
                // indented.
                dump(group.getChildAt(i), indent);
            }
        }
    }
}
