/*
 * Immutable record of a remote resource: its collection, href, optional etag, parsed
 * `CalendarBundle` and a `scopeTaskKeys` flag. It has value-style `equals`, `hashCode` and
 * `toString`.
 */
package unnamed;

public final class RemoteMaterialization
{
    public final CollectionRef collection;
    public final String remoteHref;
    public final String etag;
    public final CalendarBundle resource;
    public final boolean scopeTaskKeys;

    public RemoteMaterialization(CollectionRef collectionRef, String remoteHref, String etag, CalendarBundle resource, boolean scopeTaskKeys)
    {
        this.collection = collectionRef;
        this.remoteHref = remoteHref;
        this.etag = etag;
        this.resource = resource;
        this.scopeTaskKeys = scopeTaskKeys;
    }

    public final boolean equals(Object obj)
    {
        if(this != obj)
        {
            if(obj instanceof RemoteMaterialization)
            {
                RemoteMaterialization other = (RemoteMaterialization)obj;
                // `collection` and `etag` are compared null-safely and the href with equals.
                // `resource` is compared by reference below, so two records holding equal but
                // distinct bundle objects are not equal.
                if(AppUtils.equalsNullSafe(this.collection, other.collection) && this.remoteHref.equals(other.remoteHref) && AppUtils.equalsNullSafe(this.etag, other.etag))
                {
                    if(this.resource != other.resource)
                    {
                        return false;
                    }
                    if(this.scopeTaskKeys == other.scopeTaskKeys) return true;
                }
            }
        }
        else return true;
        return false;
    }

    public final int hashCode()
    {
        // Standard 31-multiplier fold: each step multiplies by 31 and adds the next field's hash.
        int result = this.collection.hashCode() * 31;
        result = HashUtils.accumulate(this.remoteHref, result, 31);
        String s = this.etag;
        // A null etag contributes 0, matching the null-safe comparison in `equals`.
        result += s == null ? 0 : s.hashCode();
        result *= 31;
        // The bundle's own hash is used while `equals` compares identity. The same object always
        // hashes the same, so equal records get equal hashes.
        result += this.resource.hashCode();
        result *= 31;
        result += Boolean.hashCode(this.scopeTaskKeys);
        return result;
    }

    public final String toString()
    {
        return "RemoteMaterialization(collection=" + this.collection + ", remoteHref=" + this.remoteHref + ", etag=" + this.etag + ", resource=" + this.resource + ", scopeTaskKeys=" + this.scopeTaskKeys + ")";
    }
}
