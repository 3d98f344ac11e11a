/*
 * Robolectric test that a string resource read by its fixed numeric id still gives the same text
 * as the named summary-field label, which is Title.
 */
package de.obbevan.supernotecaldav;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void numberedStringIdKeepsItsText() {
        Context context = RuntimeEnvironment.getApplication();
        // CalDavSyncHelper.getLabel reads the label of the "summary" field under this number
        assertEquals(context.getString(R.string.conflict_field_summary), context.getString(2131296292));
        // Also pins the literal text, so a changed label fails here too.
        assertEquals("Title", context.getString(2131296292));
    }
}
