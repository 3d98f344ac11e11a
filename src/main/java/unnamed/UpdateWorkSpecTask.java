/*
 * Replaces a stored work spec with an updated definition. It copies newWorkSpec while carrying
 * runtime values over from oldWorkSpec, applies parents, and writes the result. It then updates
 * the tag data for name, with each step going through the database calls in a fixed order. The
 * steps after the tag insert run only when skipCleanup is false.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.Set;

public final class UpdateWorkSpecTask implements Runnable {

    public final WorkDatabase workDatabase;
    public final WorkSpec oldWorkSpec;
    public final WorkSpec newWorkSpec;
    public final List parents;
    public final String name;
    public final Set tags;
    public final boolean skipCleanup;

    public UpdateWorkSpecTask(final WorkDatabase workDatabase,
            final WorkSpec oldWorkSpec,
            final WorkSpec newWorkSpec,
            final List parents,
            final String name,
            final Set tags, final boolean skipCleanup) {
        this.workDatabase = workDatabase;
        this.oldWorkSpec = oldWorkSpec;
        this.newWorkSpec = newWorkSpec;
        this.parents = parents;
        this.name = name;
        this.tags = tags;
        this.skipCleanup = skipCleanup;
    }

    @Override
    public final void run() {
        final WorkDatabase workDatabase = this.workDatabase;
        final WorkSpecDao workSpecDao = workDatabase.w();
        final WorkTagDao workTagDao = workDatabase.x();
        final WorkSpec oldWorkSpec = this.oldWorkSpec;
        final WorkSpec newWorkSpec = this.newWorkSpec;
        // State, run attempt count, last enqueue time, period count and schedule override are
        // passed in from oldWorkSpec, and the generation is one above the old one, e.g. 3 becomes
        // 4.
        final WorkSpec oldWorkSpec2 = WorkSpec.copy(newWorkSpec,
                null, oldWorkSpec.state, null, oldWorkSpec.runAttemptCount,
                oldWorkSpec.lastEnqueueTime, oldWorkSpec.periodCount,
                oldWorkSpec.generation + 1,
                oldWorkSpec.nextScheduleOverride,
                oldWorkSpec.nextScheduleOverrideGeneration,
                29613053);
        // Only when the new spec's override generation is 1 does its schedule override win, with
        // the override generation advanced from the old value, e.g. 2 to 3.
        if (newWorkSpec.nextScheduleOverrideGeneration == 1) {
            oldWorkSpec2.nextScheduleOverride = newWorkSpec.nextScheduleOverride;
            oldWorkSpec2.nextScheduleOverrideGeneration = oldWorkSpec.nextScheduleOverrideGeneration + 1;
        }

        final WorkSpec newWorkSpec2 = CoroutineIntrinsics
                .withParents(this.parents, oldWorkSpec2);
        workSpecDao.getClass();
        // The spec written is the one returned by withParents, not oldWorkSpec2.
        RoomCalls.performBlocking(workSpecDao.database, false, true,
                new WorkSpecInsertTask(workSpecDao, newWorkSpec2, 1));
        final String name = this.name;
        workTagDao.getClass();
        name.getClass();
        RoomCalls.performBlocking(workTagDao.database, false, true,
                new DatabaseQueryTask(24, name));
        workTagDao.insertTags(name, this.tags);
        if (!this.skipCleanup) {
            workSpecDao.markScheduled(name, -1L);
            final DependencyDao dependencyDao = workDatabase.v();
            dependencyDao.getClass();
            RoomCalls.performBlocking(dependencyDao.database, false, true,
                    new DatabaseQueryTask(12, name));
        }
    }
}
