package androidx.work;

/**
 * Stands in for the R class that the Android build generates for the work-runtime library from
 * the app's merged resources; its resource is declared in the app's res/values.
 */
public final class R {
    public static final class bool {
        public static final int workmanager_test_configuration = de.obbevan.supernotecaldav.R.bool.workmanager_test_configuration;
    }
}
