/*
 * Value pair of XML-style namespace and local name, compared and hashed on both fields.
 */
package unnamed;

public final class ElementName
{
    public final String namespace;
    public final String localName;

    public ElementName(String namespace, String localName)
    {
        this.namespace = namespace;
        this.localName = localName;
    }

    public final boolean equals(Object obj)
    {
        if(this != obj)
        {
            if(obj instanceof ElementName)
            {
                ElementName other = (ElementName)obj;
                // Both fields must be non-null, because `equals` and `hashCode` dereference them
                // and a null would throw NullPointerException.
                return this.namespace.equals(other.namespace) && this.localName.equals(other.localName);
            }
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // Example: a namespace hash of 1 and a local-name hash of 2 give 2 + 1 * 31 = 33.
        return this.localName.hashCode() + this.namespace.hashCode() * 31;
    }

    public final String toString()
    {
        return "ElementName(namespace=" + this.namespace + ", localName=" + this.localName + ")";
    }
}
