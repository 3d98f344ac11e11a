/*
 * Picks the main ChangeSink once, when the class loads. It stays DefaultMainDispatcher unless the
 * system property kotlinx.coroutines.main.delay parses as true. In that case the loader's
 * dispatcher is used, falling back to the default when the loader has none.
 */
package unnamed;

public abstract class MainDispatcher {
    public static final ChangeSink main;

    static {
        int processors = SystemProps.availableProcessors;
        String hasDelay = null;
        try {
            // A SecurityException leaves the property null, which is treated the same as an unset
            // property.
            hasDelay = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException securityException) {}
        ChangeSink sink;
        // the main dispatcher is used only when kotlinx.coroutines.main.delay is true
        if (hasDelay != null ? !Boolean.parseBoolean(hasDelay) : true) {
            sink = DefaultMainDispatcher.INSTANCE;
        } else {
            SchedulerDispatcher defaultDispatcher = Dispatchers.DEFAULT;
            MainThreadDispatcher dispatcher = MainDispatcherLoader.dispatcher;
            sink = dispatcher;
            if (sink == null) {
                sink = DefaultMainDispatcher.INSTANCE;
            }
        }
        main = sink;
    }
}
