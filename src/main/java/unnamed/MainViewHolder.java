/*
 * Looks up the main screen's views once from MainActivity, keeps them in fields, and later updates
 * the progress area on request. The constructor must run after the activity's content layout is
 * set, because each findViewById result is null-checked and cast. A missing id throws
 * NullPointerException and a wrong view type throws ClassCastException. showProgress resets the
 * bar to a determinate 0 of 100 and fills the two progress texts from formatted string resources.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.obbevan.supernotecaldav.R;
import de.obbevan.supernotecaldav.ui.MainActivity;

public final class MainViewHolder {
    public final MainActivity activity;
    /**
     * Bound to R.id.setupExtra.
     */
    public final TextView badgeView;
    /**
     * Bound to R.id.progressPercent.
     */
    public final TextView countView;
    /**
     * Bound to R.id.cardSummary.
     */
    public final TextView dateView;
    public final TextView detailView;
    /**
     * Bound to R.id.controlDetail.
     */
    public final TextView extraView;
    public final TextView footerView;
    public final TextView hintView;
    /**
     * Bound to R.id.setupLabel, as the next three are bound to setupMessage, cardDescription and
     * setupHint in constructor order.
     */
    public final TextView labelView;
    public final TextView linkView;
    public final TextView messageView;
    /**
     * Bound to R.id.cardTitle.
     */
    public final TextView nameView;
    public final ProgressBar progressBar;
    /**
     * Bound to R.id.progressOf; showProgress writes its second argument here.
     */
    public final TextView progressDetailView;
    /**
     * Bound to R.id.progressTitle; showProgress sets the preview phase text here.
     */
    public final TextView progressLabel;
    /**
     * Bound to R.id.progressSubtitle; showProgress writes its first argument here.
     */
    public final TextView progressTextView;
    public final View rootView;
    public final TextView statusView;
    public final TextView summaryView;
    /**
     * Bound to R.id.cardStatus.
     */
    public final TextView tagView;
    /**
     * Bound to R.id.controlTitle.
     */
    public final TextView timeView;
    public final TextView titleView;
    /**
     * Bound to R.id.setupValue.
     */
    public final TextView valueView;

    /**
     * Each lookup is followed by getClass(), which throws NullPointerException when the id is
     * absent from the current layout. A broken layout therefore fails here rather than at first
     * use.
     */
    public MainViewHolder(MainActivity mainActivity) {
        View findViewById = mainActivity.findViewById(R.id.root);
        findViewById.getClass();
        this.rootView = findViewById;
        View findViewById2 = mainActivity.findViewById(R.id.title);
        findViewById2.getClass();
        this.titleView = (TextView) findViewById2;
        View findViewById3 = mainActivity.findViewById(R.id.statusText);
        findViewById3.getClass();
        this.statusView = (TextView) findViewById3;
        View findViewById4 = mainActivity.findViewById(R.id.detailText);
        findViewById4.getClass();
        this.detailView = (TextView) findViewById4;
        View findViewById5 = mainActivity.findViewById(R.id.summaryText);
        findViewById5.getClass();
        this.summaryView = (TextView) findViewById5;
        View findViewById6 = mainActivity.findViewById(R.id.footerText);
        findViewById6.getClass();
        this.footerView = (TextView) findViewById6;
        View findViewById7 = mainActivity.findViewById(R.id.setupValue);
        findViewById7.getClass();
        this.valueView = (TextView) findViewById7;
        View findViewById8 = mainActivity.findViewById(R.id.setupLabel);
        findViewById8.getClass();
        this.labelView = (TextView) findViewById8;
        View findViewById9 = mainActivity.findViewById(R.id.setupMessage);
        findViewById9.getClass();
        this.messageView = (TextView) findViewById9;
        View findViewById10 = mainActivity.findViewById(R.id.setupHint);
        findViewById10.getClass();
        this.hintView = (TextView) findViewById10;
        View findViewById11 = mainActivity.findViewById(R.id.progressPercent);
        findViewById11.getClass();
        this.countView = (TextView) findViewById11;
        View findViewById12 = mainActivity.findViewById(R.id.progressTitle);
        findViewById12.getClass();
        this.progressLabel = (TextView) findViewById12;
        View findViewById13 = mainActivity.findViewById(R.id.progressBar);
        findViewById13.getClass();
        this.progressBar = (ProgressBar) findViewById13;
        View findViewById14 = mainActivity.findViewById(R.id.controlTitle);
        findViewById14.getClass();
        this.timeView = (TextView) findViewById14;
        View findViewById15 = mainActivity.findViewById(R.id.progressSubtitle);
        findViewById15.getClass();
        this.progressTextView = (TextView) findViewById15;
        View findViewById16 = mainActivity.findViewById(R.id.progressOf);
        findViewById16.getClass();
        this.progressDetailView = (TextView) findViewById16;
        View findViewById17 = mainActivity.findViewById(R.id.cardTitle);
        findViewById17.getClass();
        this.nameView = (TextView) findViewById17;
        View findViewById18 = mainActivity.findViewById(R.id.setupExtra);
        findViewById18.getClass();
        this.badgeView = (TextView) findViewById18;
        View findViewById19 = mainActivity.findViewById(R.id.cardSummary);
        findViewById19.getClass();
        this.dateView = (TextView) findViewById19;
        View findViewById20 = mainActivity.findViewById(R.id.cardDescription);
        findViewById20.getClass();
        this.linkView = (TextView) findViewById20;
        View findViewById21 = mainActivity.findViewById(R.id.cardStatus);
        findViewById21.getClass();
        this.tagView = (TextView) findViewById21;
        View findViewById22 = mainActivity.findViewById(R.id.controlDetail);
        findViewById22.getClass();
        this.extraView = (TextView) findViewById22;
        // Kept so showProgress can format string resources.
        this.activity = mainActivity;
    }

    /**
     * Shows the preview phase with an empty determinate bar; i fills the counter text and i2 the
     * detail text. For example, showProgress(3, 10) passes 3 to R.string.progress_counter and 10
     * to R.string.progress_detail, while the bar stays at 0 of 100.
     */
    public final void showProgress(int i, int i2) {
        this.progressLabel.setText(R.string.progress_phase_preview);
        ProgressBar progressBar = this.progressBar;
        // Indeterminate mode is switched off before max and progress are set, so those values are
        // what the bar displays.
        progressBar.setIndeterminate(false);
        // With a max of 100, a progress value counts in whole percent.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        Object[] objArr = {Integer.valueOf(i)};
        MainActivity mainActivity = this.activity;
        String string = mainActivity.getString(R.string.progress_counter, objArr);
        TextView textView = this.progressTextView;
        textView.setText(string);
        String string2 = mainActivity.getString(R.string.progress_detail, Integer.valueOf(i2));
        TextView textView2 = this.progressDetailView;
        textView2.setText(string2);
    }
}
