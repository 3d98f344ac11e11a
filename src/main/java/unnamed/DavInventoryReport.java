/*
 * Value holding a DAV inventory report: its completeness, report type, entries keyed by SourceKey,
 * deleted keys, keys to fetch, and the proposed sync token. Equality, hashing and the text form
 * cover all six fields.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class DavInventoryReport {
    public final CompletionState completeness;
    public final DavReportType mode;
    public final Map<SourceKey, InventoryEntry> entries;
    public final Set<SourceKey> deleted;
    public final Set<SourceKey> fetchHrefs;
    public final String proposedSyncToken;

    public DavInventoryReport(CompletionState completionState, DavReportType davReportType, Map<SourceKey, InventoryEntry> map, Set<SourceKey> set, Set<SourceKey> set2, String str) {
        this.completeness = completionState;
        this.mode = davReportType;
        this.entries = map;
        this.deleted = set;
        this.fetchHrefs = set2;
        this.proposedSyncToken = str;
    }

    /**
     * entries and fetchHrefs are compared with their own equals, so they are expected to be
     * non-null. deleted and proposedSyncToken may be null and are compared null-safe.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DavInventoryReport)) {
            return false;
        }
        DavInventoryReport davInventoryReport = (DavInventoryReport) obj;
        return this.completeness == davInventoryReport.completeness && this.mode == davInventoryReport.mode && this.entries.equals(davInventoryReport.entries) && AppUtils.equalsNullSafe(this.deleted, davInventoryReport.deleted) && this.fetchHrefs.equals(davInventoryReport.fetchHrefs) && AppUtils.equalsNullSafe(this.proposedSyncToken, davInventoryReport.proposedSyncToken);
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31. A null deleted set or token
     * adds 0, which keeps hashCode consistent with equals.
     */
    public final int hashCode() {
        int hashCode = this.completeness.hashCode() * 31;
        int hashCode2 = (this.mode.hashCode() + hashCode) * 31;
        int hashCode3 = (this.entries.hashCode() + hashCode2) * 31;
        int hashCode4 = ((this.deleted == null ? 0 : this.deleted.hashCode()) + hashCode3) * 31;
        int hashCode5 = (this.fetchHrefs.hashCode() + hashCode4) * 31;
        String str = this.proposedSyncToken;
        return hashCode5 + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "DavInventoryReport(completeness=" + this.completeness + ", mode=" + this.mode + ", entries=" + this.entries + ", deleted=" + this.deleted + ", fetchHrefs=" + this.fetchHrefs + ", proposedSyncToken=" + this.proposedSyncToken + ")";
    }
}
