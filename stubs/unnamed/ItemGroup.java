// Stands in for the receiver of CountCoroutine's lambda; only the flag it reads.
package unnamed;

public class ItemGroup {
    public boolean active;
}
