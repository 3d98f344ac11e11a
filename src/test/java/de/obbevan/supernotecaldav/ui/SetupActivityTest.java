package de.obbevan.supernotecaldav.ui;

import android.os.Looper;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import de.obbevan.supernotecaldav.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standins.AndroidKeyStoreStandIn;
import standins.CalendarProviderStandIn;
import standins.TaskProviderStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account setup against the local radicale (bash scripts/radicale.sh start). */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    private static final String SERVER = "https://localhost:5232/";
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

    @Test
    public void httpUrlAndEmptyPasswordShowTheirMessages() {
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
        await(() -> activity.getString(R.string.setup_discovery_failed).equals(message()));
    }

    private void fill(String url, String user, String password) {
        ((TextView) activity.findViewById(R.id.serverUrlField)).setText(url);
        ((TextView) activity.findViewById(R.id.usernameField)).setText(user);
        ((TextView) activity.findViewById(R.id.passwordField)).setText(password);
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.messageView)).getText().toString();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
