/*
 * Mutable scratch state the parser fills for one propstat: flags for what it has seen and builders
 * that collect element text.
 */
package unnamed;

import java.util.ArrayList;

/** Collects one DAV:propstat while the multistatus parser reads it. */
public final class PropstatBuilder {
    /**
     * Tells an unseen resourcetype from one that is neither a collection nor a calendar, since
     * both flags default to false.
     */
    public boolean resourceTypeEvaluated;
    public boolean isCollection;
    public boolean isCalendar;
    public boolean supportedComponentsEvaluated;
    public boolean supportsSyncCollection;
    public final ArrayList<String> componentNames = new ArrayList<>();
    public final StringBuilder currentUserPrincipal = new StringBuilder();
    public final StringBuilder calendarHome = new StringBuilder();
    public final StringBuilder displayName = new StringBuilder();
    public final StringBuilder etag = new StringBuilder();
    public final StringBuilder statusText = new StringBuilder();
}
