package androidx.startup;

/**
 * Stands in for the R class that the Android build generates for the startup-runtime library from
 * the app's merged resources; its resource is declared in the app's res/values.
 */
public final class R {
    public static final class string {
        public static final int androidx_startup = de.obbevan.supernotecaldav.R.string.androidx_startup;
    }
}
