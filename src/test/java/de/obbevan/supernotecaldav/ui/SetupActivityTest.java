/*
 * Exercises the account setup screen: input checks, a refused login, and a successful discovery
 * followed by saving and the first sync. Each instance uses its own collection prefix on the
 * shared server, and tearDown deletes whatever collections the successful test created. The
 * helpers fill the form, read the message line, pick a calendar from a radio group and poll the
 * main looper. Checks made when the button is clicked are asserted at once, while network-bound
 * results are awaited.
 */
package de.obbevan.supernotecaldav.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import de.obbevan.supernotecaldav.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;


import standins.AndroidKeyStoreStandIn;
import standins.CalendarProviderStandIn;
import standins.TaskProviderStandIn;
import unnamed.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account setup against the local radicale (bash scripts/radicale.sh start). */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    /**
     * The successful test must use https, because the http form of this URL is rejected.
     */
    private static final String SERVER = "https://localhost:5232/";
    /**
     * A random suffix keeps this run's calendars apart from those of other runs.
     */
    private final String collections = SERVER + "alice/setup-" + UUID.randomUUID();
    private SetupActivity activity;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(RuntimeEnvironment.getApplication(), config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        Robolectric.setupContentProvider(TaskProviderStandIn.class, TaskProviderStandIn.AUTHORITY);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarProviderStandIn.AUTHORITY);
        activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only the saving test creates these collections, and the response to each DELETE is
        // ignored.
        LocalServer.dav("DELETE", collections + "-events/");
        LocalServer.dav("DELETE", collections + "-tasks/");
    }

    @Test
    public void httpUrlAndEmptyPasswordShowTheirMessages() {
        // These messages are read right after the click, so these checks must complete before the
        // click returns.
        fill("http://localhost:5232/", "alice", "secret");
        activity.findViewById(R.id.testConnectionButton).performClick();
        assertEquals(activity.getString(R.string.setup_url_invalid), message());

        fill(SERVER, "alice", "");
        activity.findViewById(R.id.testConnectionButton).performClick();
        assertEquals(activity.getString(R.string.setup_credentials_required), message());
    }

    @Test
    public void wrongPasswordShowsTheFailedDiscovery() throws Exception {
        // AccountRepository.execute keeps "rejected" for an unparseable URL; a refused login is a
        // failed discovery.
        fill(SERVER, "alice", "wrong");
        activity.findViewById(R.id.testConnectionButton).performClick();
        // Discovery goes over the network, so the message is awaited and not read at once.
        await(() -> activity.getString(R.string.setup_discovery_failed).equals(message()));
    }

    @Test
    public void goodAccountListsBothKindsAndSavingStoresIt() throws Exception {
        // 201 Created shows that each collection was really made before discovery lists it.
        assertEquals(201, LocalServer.mkcalendar(collections + "-events/", "VEVENT"));
        assertEquals(201, LocalServer.mkcalendar(collections + "-tasks/", "VTODO"));
        fill(SERVER, "alice", "secret");
        activity.findViewById(R.id.testConnectionButton).performClick();
        await(() -> activity.getString(R.string.setup_calendars_found).equals(message()));
        // The server may list other calendars as well, so the test picks this run's collections by
        // path.
        check(activity.findViewById(R.id.eventGroup), collections + "-events/");
        check(activity.findViewById(R.id.taskGroup), collections + "-tasks/");

        activity.findViewById(R.id.saveAccountButton).performClick();
        // Saving finishes the screen with RESULT_OK once the account is stored.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The first sync that saving requested runs once the network is up; it makes the account
        // ready, and the dashboard shows it with that run's result once the run has ended.
        LocalServer.networkUp(RuntimeEnvironment.getApplication());
        // Mode 0 is MODE_PRIVATE. Presetting acceptance keeps the notice dialog from blocking the
        // dashboard.
        RuntimeEnvironment.getApplication().getSharedPreferences("beta-acknowledgement", 0).edit().putBoolean("accepted", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new collections hold nothing, so the first run should report success without
        // changes.
        String empty = main.getString(R.string.items_synced_successfully_without_changes_empty);
        // Waits until the label, the status text and the hidden progress bar all show that the run
        // has ended.
        await(() -> "alice".contentEquals(main.dashboard.labelView.getText()) && empty.contentEquals(main.dashboard.statusView.getText())
                && main.dashboard.progressBar.getVisibility() == View.GONE);
    }

    /**
     * Checks the first button whose text contains the path, and fails the test if none does.
     */
    private void check(RadioGroup group, String path) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().contains(path)) {
                button.setChecked(true);
                return;
            }
        }
        throw new AssertionError("no calendar " + path + " listed");
    }

    private void fill(String url, String user, String password) {
        ((TextView) activity.findViewById(R.id.serverUrlField)).setText(url);
        ((TextView) activity.findViewById(R.id.usernameField)).setText(user);
        ((TextView) activity.findViewById(R.id.passwordField)).setText(password);
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.messageView)).getText().toString();
    }

    /**
     * Polls up to 200 times, about 10 s, and asserts the condition at the end, so a timeout fails
     * the test.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
