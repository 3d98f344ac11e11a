/*
 * Handles the setup screen's buttons, choosing the behaviour from the action code given at
 * construction. Action 0 checks the server URL and credentials and, if they pass, starts a
 * background save with the password copied into a char array. Action 1 cancels the activity. Any
 * other code checks the chosen event and task calendars and the password, clears the password
 * field, switches the form to a loading state, and launches a progress job and the login
 * coroutine. Every SetupActivity view and controller field is null-checked through
 * AppUtils.throwNotInitialized before use. A validation failure only sets a message text and
 * returns.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.obbevan.supernotecaldav.R;
import kotlin.Result.Failure;
import kotlinx.coroutines.CoroutineScope;
import de.obbevan.supernotecaldav.ui.SetupActivity;

import java.net.URI;
import java.util.LinkedHashMap;

public final class SetupClickListener implements View.OnClickListener {
    /**
     * 0 selects check-and-save, 1 selects cancel, and any other value selects the calendar
     * selection step.
     */
    public final int action;
    public final SetupActivity activity;

    public SetupClickListener(SetupActivity setupActivity, int i) {
        this.action = i;
        this.activity = setupActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // Loop index reused for the password copy in action 0.
        int i2 = 0;
        SetupActivity setupActivity = this.activity;
        switch (i) {
            case 0: {
                EditText serverUrl = setupActivity.serverUrl;
                if (serverUrl == null) {
                    AppUtils.throwNotInitialized("serverUrl");
                    // If throwNotInitialized returns, throw null raises NullPointerException, so
                    // execution never goes on with a null field; the same pattern guards every
                    // field below.
                    throw null;
                }
                String obj = Strings.trim(serverUrl.getText().toString()).toString();
                EditText username = setupActivity.username;
                if (username == null) {
                    AppUtils.throwNotInitialized("username");
                    throw null;
                }
                String obj2 = Strings.trim(username.getText().toString()).toString();
                Object obj3;
                // Malformed text makes new URI throw; the catch turns that into a null uri, which
                // fails the checks below like any other invalid URL.
                try {
                    obj3 = new URI(obj);
                } catch (Throwable th) {
                    obj3 = new Failure(th);
                }
                URI uri = (URI) (obj3 instanceof Failure ? null : obj3);
                if (!Comparisons.equal(uri != null ? uri.getScheme() : null, "https") || (uri != null ? uri.getHost() : null) == null || Strings.isBlank(uri != null ? uri.getHost() : null) || (uri != null ? uri.getUserInfo() : null) != null || (uri != null ? uri.getFragment() : null) != null) {
                    TextView message = setupActivity.message;
                    if (message == null) {
                        AppUtils.throwNotInitialized("message");
                        throw null;
                    }
                    message.setText(R.string.setup_url_invalid);
                    return;
                }
                // A blank username or an empty password both fall through to the
                // credentials-required message below.
                if (!Strings.isBlank(obj2)) {
                    EditText password = setupActivity.password;
                    if (password == null) {
                        AppUtils.throwNotInitialized("password");
                        throw null;
                    }
                    Editable text = password.getText();
                    if (text != null && text.length() != 0) {
                        EditText password2 = setupActivity.password;
                        if (password2 == null) {
                            AppUtils.throwNotInitialized("password");
                            throw null;
                        }
                        Editable text2 = password2.getText();
                        char[] charArray;
                        if (text2 == null) {
                            charArray = new char[0];
                        } else {
                            // The password is copied one char at a time into a char array.
                            int length = text2.length();
                            charArray = new char[length];
                            for (; i2 < length; i2++) {
                                charArray[i2] = text2.charAt(i2);
                            }
                        }
                        SetupFormController setupFormController = setupActivity.setupController;
                        if (setupFormController == null) {
                            AppUtils.throwNotInitialized("bootstrapUi");
                            throw null;
                        }
                        // The saving state is shown before launch, so it is visible while the
                        // coroutine runs.
                        setupFormController.updateProgress(true, R.string.setup_saving);
                        // The coroutine gets the trimmed URL, the username and the password chars;
                        // this branch leaves the password field as it is.
                        AppUtils.launch(setupActivity.scope, null, null, new BackgroundCoroutine(setupActivity, obj, obj2, charArray, null, 2), 3);
                        return;
                    }
                }
                TextView message = setupActivity.message;
                if (message == null) {
                    AppUtils.throwNotInitialized("message");
                    throw null;
                }
                message.setText(R.string.setup_credentials_required);
                return;
            }
            case 1: {
                // Result code 0 is Activity.RESULT_CANCELED.
                setupActivity.setResult(0);
                setupActivity.finish();
                return;
            }
            default: {
                CoroutineScope coroutineScope = setupActivity.scope;
                LinkedHashMap eventMappings = setupActivity.eventMappings;
                RadioGroup eventGroup = setupActivity.eventGroup;
                if (eventGroup == null) {
                    AppUtils.throwNotInitialized("eventGroup");
                    throw null;
                }
                // The checked button id is looked up in eventMappings. With nothing checked the id
                // is -1, which gives null unless that key exists.
                CalendarRef radioOption = (CalendarRef) eventMappings.get(eventGroup.getCheckedRadioButtonId());
                LinkedHashMap taskMappings = setupActivity.taskMappings;
                RadioGroup taskGroup = setupActivity.taskGroup;
                if (taskGroup == null) {
                    AppUtils.throwNotInitialized("taskGroup");
                    throw null;
                }
                CalendarRef radioOption2 = (CalendarRef) taskMappings.get(taskGroup.getCheckedRadioButtonId());
                // Both an event calendar and a task calendar must be chosen before anything is
                // launched.
                if (radioOption == null || radioOption2 == null) {
                    TextView message = setupActivity.message;
                    if (message == null) {
                        AppUtils.throwNotInitialized("message");
                        throw null;
                    }
                    message.setText(R.string.setup_select_targets);
                    return;
                }
                EditText password = setupActivity.password;
                if (password == null) {
                    AppUtils.throwNotInitialized("password");
                    throw null;
                }
                Editable text = password.getText();
                // This check runs before any field is read or cleared, so a failure leaves the
                // form untouched.
                if (text == null || text.length() == 0) {
                    TextView message = setupActivity.message;
                    if (message == null) {
                        AppUtils.throwNotInitialized("message");
                        throw null;
                    }
                    message.setText(R.string.setup_password_required);
                    return;
                }
                EditText serverUrl = setupActivity.serverUrl;
                if (serverUrl == null) {
                    AppUtils.throwNotInitialized("serverUrl");
                    throw null;
                }
                String obj4 = Strings.trim(serverUrl.getText().toString()).toString();
                EditText username = setupActivity.username;
                if (username == null) {
                    AppUtils.throwNotInitialized("username");
                    throw null;
                }
                String obj5 = Strings.trim(username.getText().toString()).toString();
                EditText password2 = setupActivity.password;
                if (password2 == null) {
                    AppUtils.throwNotInitialized("password");
                    throw null;
                }
                // The chars are copied out before the field is cleared below, so the login
                // coroutine still receives the password.
                Editable text2 = password2.getText();
                char[] charArray2;
                if (text2 == null) {
                    charArray2 = new char[0];
                } else {
                    int length = text2.length();
                    charArray2 = new char[length];
                    for (int i3 = 0; i3 < length; i3++) {
                        charArray2[i3] = text2.charAt(i3);
                    }
                }
                EditText password3 = setupActivity.password;
                if (password3 == null) {
                    AppUtils.throwNotInitialized("password");
                    throw null;
                }
                Editable text3 = password3.getText();
                if (text3 != null) {
                    text3.clear();
                }
                SetupFormController setupFormController2 = setupActivity.setupController;
                if (setupFormController2 == null) {
                    AppUtils.throwNotInitialized("bootstrapUi");
                    throw null;
                }
                // Focus is read before anything is cleared, so the view that held it can give it
                // up too.
                View currentFocus = setupActivity.getCurrentFocus();
                Context context = setupFormController2.activity;
                SetupViews setupViews = setupFormController2.views;
                // These casts throw ClassCastException if a SetupViews field holds a different
                // view type.
                EditText editText = (EditText) setupViews.url;
                ProgressBar progressBar = (ProgressBar) setupViews.headers;
                TextView textView = (TextView) setupViews.method;
                editText.clearFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
                // Hides the soft keyboard through the input method service, using the URL field's
                // window token.
                Object systemService = context.getSystemService("input_method");
                systemService.getClass();
                ((InputMethodManager) systemService).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // Gravity 17 is CENTER, unit 2 makes the size 24 sp, and style 1 is bold.
                textView.setGravity(17);
                textView.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.setup_progress_text_height));
                textView.setTextSize(2, 24.0f);
                textView.setTypeface(textView.getTypeface(), 1);
                // The bar becomes indeterminate and is reset to 0 while targets load.
                progressBar.setIndeterminate(true);
                progressBar.setProgress(0);
                setupFormController2.updateProgress(true, R.string.setup_loading_targets);
                // Only the progress job is stored in progressJob. The login coroutine's job is not
                // kept, and both run independently in the activity's scope.
                setupActivity.progressJob = AppUtils.launch(coroutineScope, null, null, new SetupProgressLambda(setupActivity, null, 1), 3);
                AppUtils.launch(coroutineScope, null, null, new SetupLoginCoroutine(setupActivity, obj4, obj5, charArray2, radioOption, radioOption2, null), 3);
                return;
            }
        }
    }
}
