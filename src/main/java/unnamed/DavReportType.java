/*
 * Names the two report kinds, SYNC_COLLECTION and FULL_DEPTH_ONE.
 */
package unnamed;

public enum DavReportType {
    SYNC_COLLECTION,

    FULL_DEPTH_ONE;
}
