/*
 * Keeps the setup screen's progress bar and buttons in step with running work and the two radio
 * groups. isFormValid and updateProgress share the rule that the tags button is enabled only when
 * no work runs and the form is valid. refreshSubmitButton re-applies that rule from the bar's
 * current visibility.
 */
package unnamed;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.obbevan.supernotecaldav.ui.SetupActivity;

import java.util.Map;

/**
 * Summary: Keeps the SetupActivity progress indicator and buttons in step with the form state.
 */
public final class SetupFormController {
    public final SetupActivity activity;

    public final SetupViews views;

    public final RadioOptionsState state;

    public SetupFormController(SetupActivity activity, SetupViews views, RadioOptionsState state) {
        this.activity = activity;
        this.views = views;
        this.state = state;
    }

    public final boolean isFormValid() {
        // Each group's checked id must be a key of its option map. An unchecked group reports -1,
        // which fails unless -1 is mapped.
        return this.state.firstOptions.containsKey(this.state.firstGroup.getCheckedRadioButtonId()) && this.state.secondOptions.containsKey(this.state.secondGroup.getCheckedRadioButtonId());
    }

    public final void updateProgress(boolean enabled, Integer buttonTextResId) {
        ProgressBar progressBar = (ProgressBar) this.views.headers;
        // 0 is View.VISIBLE and 8 is View.GONE, so the bar shows only while enabled is true.
        byte b = enabled ? (byte) 0 : (byte) 8;
        progressBar.setVisibility(b);
        Button button = (Button) this.views.body;
        button.setEnabled(!enabled);
        boolean saveEnabled = !enabled && this.isFormValid();
        ((Button) this.views.tags).setEnabled(saveEnabled);
        // A null resource id leaves the method text unchanged.
        if (buttonTextResId != null) {
            int resId = (int) buttonTextResId;
            ((TextView) this.views.method).setText(resId);
        }
    }

    public final void refreshSubmitButton() {
        // Any visibility other than VISIBLE counts as idle.
        boolean progressHidden = ((ProgressBar) this.views.headers).getVisibility() != 0;
        ((Button) this.views.tags).setEnabled(progressHidden && this.isFormValid());
    }
}
