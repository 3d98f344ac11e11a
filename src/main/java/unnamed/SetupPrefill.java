/*
 * Immutable value holding a server URL, a username and two collection URLs, with value-based
 * equals, hashCode and toString.
 */
package unnamed;

public final class SetupPrefill {
    public final java.lang.String eventCollectionUrl;
    public final java.lang.String serverUrl;
    public final java.lang.String taskCollectionUrl;
    public final java.lang.String username;

    @Override
    public java.lang.String toString() {
        // builderOf starts the text with the first five fragments; the remaining fields are
        // appended after it.
        StringBuilder sb = DataClassSupport.builderOf("SetupPrefill(serverUrl=", serverUrl, ", username=", username, ", eventCollectionUrl=");
        sb.append(eventCollectionUrl);
        sb.append(", taskCollectionUrl=");
        sb.append(taskCollectionUrl);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // serverUrl is dereferenced directly, so it must be non-null for hashCode. The two
        // collection URLs are null-checked and add 0 when null.
        int serverHash = serverUrl.hashCode() * 31;
        int usernameHash = DataClassSupport.hashString(username, serverHash, 31);
        java.lang.String eventUrl = eventCollectionUrl;
        int hashCode = (usernameHash + (eventUrl == null ? 0 : eventUrl.hashCode())) * 31;
        java.lang.String taskUrl = taskCollectionUrl;
        return hashCode + (taskUrl != null ? taskUrl.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetupPrefill)) {
            return false;
        }
        SetupPrefill setupPrefill = (SetupPrefill) obj;
        // Compares all four fields null-safely, the same fields hashCode combines.
        return Comparison.equalsNullSafe(serverUrl, setupPrefill.serverUrl) && Comparison.equalsNullSafe(username, setupPrefill.username) && Comparison.equalsNullSafe(eventCollectionUrl, setupPrefill.eventCollectionUrl) && Comparison.equalsNullSafe(taskCollectionUrl, setupPrefill.taskCollectionUrl);
    }

    public SetupPrefill(java.lang.String serverUrl, java.lang.String username, java.lang.String eventCollectionUrl, java.lang.String taskCollectionUrl) {
        this.serverUrl = serverUrl;
        this.username = username;
        this.eventCollectionUrl = eventCollectionUrl;
        this.taskCollectionUrl = taskCollectionUrl;
    }
}
