/*
 * Runs the main screen: onCreate starts the UI at once when the "accepted" preference is set, and
 * otherwise waits for the user to accept a notice. startUi builds the dashboard, the controllers
 * and the button wiring once, then starts the coroutines. The initialized and resumed flags decide
 * who runs the refresh coroutine, so it runs once per resume whether the UI starts before or after
 * onResume. setupLaunched keeps SetupActivity from being started twice.
 */
package de.obbevan.supernotecaldav.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;

import de.obbevan.supernotecaldav.CalDavSyncApplication;
import de.obbevan.supernotecaldav.R;

import unnamed.ActivityHolder;
import unnamed.AppComponents;
import unnamed.AppUtils;
import unnamed.CalDavSyncHelper;
import unnamed.ConnectionTracker;
import unnamed.CoroutineBlock;
import unnamed.DialogClickListener;
import unnamed.ExitListener;
import kotlinx.coroutines.CoroutineScope;
import unnamed.MainLifecycleCoroutine;
import unnamed.MainViewHolder;
import unnamed.MethodReference;
import unnamed.SettingsClickListener;
import unnamed.SyncStore;
import unnamed.TaskListSyncResolver;
import unnamed.UiState;
import unnamed.UiStates;

public final class MainActivity extends ActivityHolder {
    public static final int DEFAULT_VALUE = 0;
    public MainViewHolder dashboard;
    public SyncStore dashboardController;
    public boolean initialized;
    public UiState uiState = UiStates.INITIAL;
    public TaskListSyncResolver actions;
    public ConnectionTracker taskListSettings;
    public boolean resumed;
    public boolean setupLaunched;

    public final void launchSetup() {
        // The flag stays set until onActivityResult sees request code 1, so calls made while setup
        // is open start nothing.
        if (this.setupLaunched) {
            return;
        }
        this.setupLaunched = true;
        startActivityForResult(new Intent(this, (Class<?>) SetupActivity.class), 1);
    }

    /**
     * Log out: removes the password and the account and cancels the scheduled work.
     */
    public final void removeAccount() {
        AppUtils.launch(this.scope, null, null, new MainLifecycleCoroutine(this, null, 1), 3);
    }

    /**
     * Switches syncing of the tablet's additional task lists.
     */
    public final void handleActionClick() {
        AppUtils.launch(this.scope, null, null, new CoroutineBlock(this.taskListSettings, null, 3), 3);
    }

    public final AppComponents appComponents() {
        // The first call builds the component held in appDatabase, and the cast expects
        // AppComponents.
        return (AppComponents) ((CalDavSyncApplication) getApplication()).appDatabase.getValue();
    }

    public final void startUi() {
        // The notice dialog's OK and onCreate both lead here, and the guard turns any second call
        // into a no-op.
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.dashboard = new MainViewHolder(this);
        this.dashboardController = new SyncStore(services().statusController);
        TaskListSyncResolver taskListSyncResolver = services().taskListSyncController;
        MainViewHolder mainViewHolder = this.dashboard;
        if (mainViewHolder == null) {
            AppUtils.throwNotInitialized("dashboard");
            mainViewHolder = null;
        }
        ConnectionTracker connectionTracker = new ConnectionTracker(this, taskListSyncResolver, mainViewHolder, this.scope);
        this.taskListSettings = connectionTracker;
        // The resolver reaches launchSetup and removeAccount through these method references,
        // which differ only in their final number.
        this.actions = new TaskListSyncResolver(this, connectionTracker, new MethodReference(0, this, MainActivity.class, "launchSetup", "launchSetup()V", 0, 0, 1), new MethodReference(0, this, MainActivity.class, "removeAccount", "removeAccount()V", 0, 0, 2));
        findViewById(R.id.add_mapping_button).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.mapping_settings_button).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.sync_now_button).setOnClickListener(new SettingsClickListener(this, 2));
        ((ImageButton) findViewById(R.id.overflow_button)).setOnClickListener(new SettingsClickListener(this, 3));
        AppUtils.launch(this.scope, null, null, new MainLifecycleCoroutine(this, null, 2), 3);
        ConnectionTracker connectionTracker2 = this.taskListSettings;
        if (connectionTracker2 == null) {
            AppUtils.throwNotInitialized("taskListSettings");
            connectionTracker2 = null;
        }
        // This coroutine runs in the tracker's own scope, not the activity's.
        AppUtils.launch((CoroutineScope) connectionTracker2.scope, null, null, new CoroutineBlock(connectionTracker2, null, 6), 3);
        // This runs the refresh when the notice was accepted after onResume, because that onResume
        // skipped it while initialized was false.
        if (this.resumed) {
            AppUtils.launch(this.scope, null, null, new MainLifecycleCoroutine(this, null, 0), 3);
        }
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Other request codes leave the flag as it is.
            this.setupLaunched = false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        CalDavSyncHelper calDavSyncHelper = new CalDavSyncHelper(this);
        // The flag defaults to false, so on first start the notice is shown.
        if (((SharedPreferences) calDavSyncHelper.state).getBoolean("accepted", false)) {
            startUi();
            return;
        }
        MethodReference methodReference = new MethodReference(0, this, MainActivity.class, "startUi", "startUi()V", 0, 0, 0);
        // The dialog cannot be cancelled, so only a button closes it; OK passes the helper and the
        // startUi reference, and Cancel goes to ExitListener.
        new AlertDialog.Builder(this).setTitle(R.string.main_notice_title).setMessage(R.string.main_notice).setCancelable(false).setNegativeButton(R.string.main_cancel, new ExitListener(2, this)).setPositiveButton(R.string.main_ok, new DialogClickListener(0, calDavSyncHelper, methodReference)).show();
    }

    @Override // android.app.Activity
    public final void onPause() {
        // The flag is cleared before the superclass call.
        this.resumed = false;
        super.onPause();
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        // The flag is set before the check, so a startUi that runs later still sees it.
        this.resumed = true;
        if (this.initialized) {
            AppUtils.launch(this.scope, null, null, new MainLifecycleCoroutine(this, null, 0), 3);
        }
    }
}
