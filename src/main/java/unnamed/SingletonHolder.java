/*
 * Lazily creates one shared SingletonHolder, using double-checked locking on the class.
 */
package unnamed;

public final class SingletonHolder extends AppUtils {
    public static volatile SingletonHolder instance;
    public final DefaultTaskRunner lock = new DefaultTaskRunner();
    public static final SwitchingExecutor defaultConfig = new SwitchingExecutor(0);

    public static SingletonHolder getInstance() {
        // The volatile read skips locking once the instance is set, and the re-check inside the
        // lock stops two threads from both creating one.
        if (instance != null) {
            return instance;
        } else {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
                return instance;
            }
        }
    }
}
