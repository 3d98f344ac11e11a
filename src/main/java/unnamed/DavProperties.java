/*
 * Immutable value holding the DAV properties read for one resource: principal and calendar-home
 * URLs, display name, ETag, the resource-type and supported-component results, and sync-collection
 * support. Equality, hashing and the string form all cover the same ten fields, so two instances
 * built from identical values compare equal and hash alike. The evaluated flags sit beside the
 * values they qualify, so a false isCollection or an empty componentNames can be read together
 * with whether that property was evaluated at all.
 */
package unnamed;

import java.util.Set;

/**
 * Holds relevant properties of a particular DAV resource.
 */
public final class DavProperties {
	/** User's principal URL. */
	public final String currentUserPrincipal;

	/** Calendar-home collection of the user. */
	public final String calendarHome;

	/** Display name of a resource (if any). */
	public final String displayName;

	/** ETag of resource. */
	public final String etag;

	/** <tt>true</tt>, if <tt>{DAV:}resourcetype</tt> has been evaluated, <tt>false</tt> otherwise. */
	public final boolean resourceTypeEvaluated;

	/** <tt>true</tt> if the resource is a collection, <tt>false</tt> otherwise. */
	public final boolean isCollection;

	/** <tt>true</tt> if the resource is a calendar. */
	public final boolean isCalendar;

	/** <tt>true</tt>, if <tt>supported-calendar-component-set</tt> has been evaluated. */
	public final boolean supportedComponentsEvaluated;

	/** Names of the supported calendar components. */
	public final Set componentNames;

	/** <tt>true</tt>, if DAV collection supports <tt>sync-collection</tt> REPORT requests. */
	public final boolean supportsSyncCollection;

	public DavProperties(String currentUserPrincipal, String calendarHome, String displayName, String etag, boolean resourceTypeEvaluated, boolean isCollection, boolean isCalendar, boolean supportedComponentsEvaluated, Set componentNames, boolean supportsSyncCollection) {
		// Rejects a null componentNames up front, because getClass() on null throws
		// NullPointerException. This is what lets hashCode call componentNames.hashCode() without
		// its own null check. Every other reference field may be null.
		componentNames.getClass();
		this.currentUserPrincipal = currentUserPrincipal;
		this.calendarHome = calendarHome;
		this.displayName = displayName;
		this.etag = etag;
		this.resourceTypeEvaluated = resourceTypeEvaluated;
		this.isCollection = isCollection;
		this.isCalendar = isCalendar;
		this.supportedComponentsEvaluated = supportedComponentsEvaluated;
		this.componentNames = componentNames;
		this.supportsSyncCollection = supportsSyncCollection;
	}

    /**
     * Compares all ten fields: the four strings and the component set through
     * Comparison.equalsNullSafe, and the five flags by value. The pattern variable binds only when
     * other is a DavProperties, so null and other types fall through to false.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DavProperties that)) {
            return false;
        } else {
		    return Comparison.equalsNullSafe(currentUserPrincipal, that.currentUserPrincipal)
			&& Comparison.equalsNullSafe(calendarHome, that.calendarHome)
			&& Comparison.equalsNullSafe(displayName, that.displayName)
			&& Comparison.equalsNullSafe(etag, that.etag)
			&& resourceTypeEvaluated == that.resourceTypeEvaluated
			&& isCollection == that.isCollection
			&& isCalendar == that.isCalendar
			&& supportedComponentsEvaluated == that.supportedComponentsEvaluated
			&& Comparison.equalsNullSafe(componentNames, that.componentNames)
			&& supportsSyncCollection == that.supportsSyncCollection;
        }
    }

	/**
	 * Runs the usual multiply-by-31 chain over the same fields that equals uses, so equal
	 * instances hash alike. Null strings contribute 0, so an instance with only a principal set
	 * reaches principal.hashCode() * 31^4 before the flags come in. Each flag is folded in through
	 * Hashes.mix with the running result and 31. supportsSyncCollection is added last, with no
	 * further multiply.
	 */
	@Override
	public final int hashCode() {
		int result = (currentUserPrincipal == null ? 0 : currentUserPrincipal.hashCode()) * 31;
		result = (result + (calendarHome == null ? 0 : calendarHome.hashCode())) * 31;
		result = (result + (displayName == null ? 0 : displayName.hashCode())) * 31;
		result = (result + (etag == null ? 0 : etag.hashCode())) * 31;
		result = Hashes.mix(resourceTypeEvaluated, result, 31);
		result = Hashes.mix(isCollection, result, 31);
		result = Hashes.mix(isCalendar, result, 31);
		result = Hashes.mix(supportedComponentsEvaluated, result, 31);
		result = (componentNames.hashCode() + result) * 31;
		return Boolean.hashCode(supportsSyncCollection) + result;
	}

    @Override
    public final String toString() {
		// Lists every field in declaration order, in the form DavProperties(name=value, ...). The
		// first two pairs go through Hashes.describe, and the rest are appended to what it
		// returns.
		return Hashes.describe("DavProperties(currentUserPrincipal=", currentUserPrincipal, ", calendarHome=", calendarHome, ", displayName=").append(displayName).append(", etag=").append(etag).append(", resourceTypeEvaluated=").append(resourceTypeEvaluated).append(", isCollection=").append(isCollection).append(", isCalendar=").append(isCalendar).append(", supportedComponentsEvaluated=").append(supportedComponentsEvaluated).append(", componentNames=").append(componentNames).append(", supportsSyncCollection=").append(supportsSyncCollection).append(")").toString();
	}
}
