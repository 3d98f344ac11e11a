/*
 * Function0 factory tied to the application, where classId picks what invoke returns. Id 0 builds
 * a new AppComponents for the application. Other ids read the AppComponents already held in the
 * application's appDatabase lazy value and return its syncCoordinator or its calendarRepository.
 */
package unnamed;

import de.obbevan.supernotecaldav.CalDavSyncApplication;
import kotlin.jvm.functions.Function0;

public final class AppComponentProvider implements Function0<Object> {
    public final int classId;
    public final CalDavSyncApplication application;

    public AppComponentProvider(CalDavSyncApplication calDavSyncApplication, int i) {
        this.classId = i;
        this.application = calDavSyncApplication;
    }

    @Override
    public final Object invoke() {
        int i = this.classId;
        CalDavSyncApplication calDavSyncApplication = this.application;
        // Only 0 and 1 are matched exactly; every other id, negatives included, returns
        // calendarRepository.
        switch (i) {
            case 0:
                int i2 = CalDavSyncApplication.DEFAULT_VALUE;
                return new AppComponents(calDavSyncApplication);
            case 1:
                int i3 = CalDavSyncApplication.DEFAULT_VALUE;
                return ((AppComponents) calDavSyncApplication.appDatabase.getValue()).syncCoordinator;
            default:
                int i4 = CalDavSyncApplication.DEFAULT_VALUE;
                return ((AppComponents) calDavSyncApplication.appDatabase.getValue()).calendarRepository;
        }
    }
}
